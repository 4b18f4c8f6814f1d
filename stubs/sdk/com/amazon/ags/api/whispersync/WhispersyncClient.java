package com.amazon.ags.api.whispersync;

/**
 * Stand-in for Amazon GameCircle's Whispersync client (game service). The game data lives in
 * memory and is itself the cloud copy: synchronize() and flush() have nothing to send and fire no
 * event. receiveCloudData() is a download from the cloud: the first one after the listener is set
 * is reported as onFirstSynchronize (the service does one when it becomes ready), later ones, after
 * a test has set newer values, as onNewCloudData.
 */
public class WhispersyncClient {
	private final GameDataMap gameData = new GameDataMap();
	private WhispersyncEventListener listener;
	private boolean synchronizedOnce;

	public GameDataMap getGameData() {
		return gameData;
	}

	public void setWhispersyncEventListener(WhispersyncEventListener listener) {
		this.listener = listener;
		synchronizedOnce = false;
	}

	public void synchronize() {
	}

	public void flush() {
	}

	public void receiveCloudData() {
		if (listener == null) return;
		if (synchronizedOnce) {
			listener.onNewCloudData();
		} else {
			synchronizedOnce = true;
			listener.onFirstSynchronize();
		}
	}
}
