package com.amazon.ags.api;

import android.app.Activity;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.whispersync.WhispersyncClient;

import java.util.EnumSet;

/**
 * Stand-in for Amazon GameCircle's client (game service). initialize() only records the request:
 * the service reports ready when a test calls reportReady(), which hands the callback a client
 * whose achievements are kept in memory, then makes Whispersync's first download. Whispersync data
 * stays in memory for the process.
 */
public class AmazonGamesClient {
	private static final WhispersyncClient whispersyncClient = new WhispersyncClient();
	private static AmazonGamesClient instance;
	private static Activity pendingActivity;
	private static AmazonGamesCallback pendingCallback;

	private final AchievementsClient achievementsClient;
	private PopUpLocation popUpLocation;

	private AmazonGamesClient(Activity activity) {
		achievementsClient = new AchievementsClient(activity);
	}

	public static void initialize(Activity activity, AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		pendingActivity = activity;
		pendingCallback = callback;
	}

	/**
	 * The service becomes ready: the callback given to initialize() gets the client.
	 */
	public static void reportReady() {
		instance = new AmazonGamesClient(pendingActivity);
		if (pendingCallback != null) pendingCallback.onServiceReady(instance);
		whispersyncClient.receiveCloudData();
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	public static void release() {
		instance = null;
	}

	public static void shutdown() {
		instance = null;
		pendingCallback = null;
	}

	public static WhispersyncClient getWhispersyncClient() {
		return whispersyncClient;
	}

	public void setPopUpLocation(PopUpLocation location) {
		popUpLocation = location;
	}

	public AchievementsClient getAchievementsClient() {
		return achievementsClient;
	}
}
