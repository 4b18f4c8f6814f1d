package com.amazon.ags.api.whispersync;

/**
 * Stand-in for Amazon GameCircle's Whispersync event listener (game service).
 */
public abstract class WhispersyncEventListener {
	public void onThrottled() {
	}

	public void onNewCloudData() {
	}

	public void onFirstSynchronize() {
	}
}
