/*
 * Stand-in for the Google Analytics SDK v2 (com.google.analytics.tracking.android): only what the
 * game calls. Nothing is sent; trackers keep the hits they are given.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics instance of the app: makes trackers and holds the default one.
 */
public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The tracker for a tracking id; the same id gives the same tracker until it is closed.
	 */
	public Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null || tracker.isClosed()) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public void setDefaultTracker(Tracker tracker) {
		defaultTracker = tracker;
	}

	/**
	 * Null until set; the SDK makes the first tracker from getTracker the default.
	 */
	public Tracker getDefaultTracker() {
		return defaultTracker;
	}
}
