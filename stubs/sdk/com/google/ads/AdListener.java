/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads): only what the game calls. No ad network
 * is reached.
 */
package com.google.ads;

/**
 * Listens to an ad's events.
 */
public interface AdListener {
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onReceiveAd(Ad ad);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
