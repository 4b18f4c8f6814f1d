package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableString;

import java.util.HashMap;

/**
 * Stand-in for Amazon GameCircle's Whispersync game data (game service), held in memory: the same
 * key always gives the same map or value.
 */
public class GameDataMap {
	private final HashMap<String, GameDataMap> maps = new HashMap<String, GameDataMap>();
	private final HashMap<String, SyncableNumber> numbers = new HashMap<String, SyncableNumber>();
	private final HashMap<String, SyncableString> strings = new HashMap<String, SyncableString>();

	public GameDataMap getMap(String name) {
		if (!maps.containsKey(name)) maps.put(name, new GameDataMap());
		return maps.get(name);
	}

	public SyncableNumber getLatestNumber(String name) {
		if (!numbers.containsKey(name)) numbers.put(name, new SyncableNumber());
		return numbers.get(name);
	}

	public SyncableString getLatestString(String name) {
		if (!strings.containsKey(name)) strings.put(name, new SyncableString());
		return strings.get(name);
	}
}
