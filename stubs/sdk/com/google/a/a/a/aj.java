/*
 * Stand-in for the Google Analytics SDK (com.google.a.a.a), under the short names the game imports:
 * only what the game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics instance of the app: makes trackers and holds the default one.
 */
public class aj {
	private static aj instance;

	private final Map<String, bf> trackers = new HashMap<String, bf>();
	private bf defaultTracker;

	public static aj a(Context context) {
		if (instance == null) {
			instance = new aj();
		}
		return instance;
	}

	/**
	 * The tracker for a tracking id; the same id gives the same tracker until it is closed.
	 */
	public bf a(String trackingId) {
		bf tracker = trackers.get(trackingId);
		if (tracker == null || tracker.isClosed()) {
			tracker = new bf(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public void a(bf tracker) {
		defaultTracker = tracker;
	}

	public bf getDefaultTracker() {
		return defaultTracker;
	}
}
