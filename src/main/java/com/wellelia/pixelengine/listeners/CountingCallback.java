package com.wellelia.pixelengine.listeners;

/**
 * Callback that adds one to its public count, which starts at zero, each time it is invoked.
 */
public class CountingCallback extends Callback {
	public int count = 0;

	@Override
	public void invoke() {
		count++;
	}
}
