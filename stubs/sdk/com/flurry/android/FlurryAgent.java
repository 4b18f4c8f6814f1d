/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android): only what the game calls. Nothing is
 * sent; the session keeps the events it is given.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics session: started with an api key, ended with the context.
 */
public final class FlurryAgent {
	private static String apiKey;
	private static String userId;
	private static boolean sessionActive;
	private static final List<String> events = new ArrayList<String>();

	private FlurryAgent() {
	}

	/**
	 * Starts a session for the api key.
	 */
	public static void onStartSession(Context context, String key) {
		apiKey = key;
		sessionActive = true;
	}

	public static void setUserId(String id) {
		userId = id;
	}

	/**
	 * Ends the session.
	 */
	public static void onEndSession(Context context) {
		sessionActive = false;
	}

	/**
	 * Logs an event in the session; none is kept outside one.
	 */
	public static void logEvent(String eventName) {
		if (sessionActive) {
			events.add(eventName);
		}
	}

	/**
	 * Not in the SDK; gives the live list, kept across sessions.
	 */
	public static List<String> getEvents() {
		return events;
	}

	public static boolean isSessionActive() {
		return sessionActive;
	}
}
