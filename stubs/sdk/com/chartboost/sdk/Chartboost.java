/*
 * Stand-in for the Chartboost interstitial ads SDK (com.chartboost.sdk): only what the game calls.
 * No ad network is reached; an interstitial is counted when shown.
 */
package com.chartboost.sdk;

import android.app.Activity;

/**
 * The shared interstitial ad manager. An interstitial, once shown, covers the game until the back
 * key closes it.
 */
public class Chartboost {
	private static Chartboost shared;

	private Activity activity;
	private String appId;
	private String appSignature;
	private ChartboostDelegate delegate;
	private boolean sessionStarted;
	private boolean cached;
	private boolean showing;
	private int shownCount;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature,
			ChartboostDelegate delegate) {
		this.activity = activity;
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
	}

	public void startSession() {
		sessionStarted = true;
	}

	public void cacheInterstitial() {
		cached = true;
	}

	public void showInterstitial() {
		cached = false;
		showing = true;
		shownCount++;
	}

	public boolean onBackPressed() {
		if (showing) {
			showing = false;
			return true;
		}
		return false;
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
		if (this.activity == activity) {
			this.activity = null;
			showing = false;
		}
	}

	/**
	 * How many interstitials were shown.
	 */
	public int getShownCount() {
		return shownCount;
	}
}
