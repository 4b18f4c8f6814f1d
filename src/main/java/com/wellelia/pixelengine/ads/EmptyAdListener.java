/*
 * Implements every AdListener callback as an empty method, so showBanner can register a listener
 * while load, failure and screen events are ignored.
 */
package com.wellelia.pixelengine.ads;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

class EmptyAdListener implements AdListener {
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	}

	@Override
	public void onReceiveAd(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {
	}

	@Override
	public void onDismissScreen(Ad ad) {
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}
}
