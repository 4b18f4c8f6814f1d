package com.amazon.ags.api.whispersync.model;

/**
 * Stand-in for an Amazon GameCircle Whispersync string (game service), held in memory.
 */
public class SyncableString {
	private String value;

	public String getValue() {
		return value;
	}

	public void set(String value) {
		this.value = value;
	}
}
