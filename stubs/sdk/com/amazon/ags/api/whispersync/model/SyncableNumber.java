package com.amazon.ags.api.whispersync.model;

/**
 * Stand-in for an Amazon GameCircle Whispersync number (game service), held in memory.
 */
public class SyncableNumber {
	private Integer value;

	public boolean isSet() {
		return value != null;
	}

	public int asInt() {
		return value == null ? 0 : value;
	}

	public void set(int value) {
		this.value = value;
	}
}
