package com.amazon.ags.api.whispersync;

/**
 * Stand-in for Amazon GameCircle's Whispersync client (game service). The game data lives in
 * memory and is itself the cloud copy: synchronize() and flush() have nothing to send and fire no
 * event. Data from another device arrives only when a test sets values and calls
 * receiveCloudData(), which tells the listener as the service would.
 */
public class WhispersyncClient {
	private final GameDataMap gameData = new GameDataMap();
	private WhispersyncEventListener listener;

	public GameDataMap getGameData() {
		return gameData;
	}

	public void setWhispersyncEventListener(WhispersyncEventListener listener) {
		this.listener = listener;
	}

	public void synchronize() {
	}

	public void flush() {
	}

	public void receiveCloudData() {
		if (listener != null) listener.onNewCloudData();
	}
}
