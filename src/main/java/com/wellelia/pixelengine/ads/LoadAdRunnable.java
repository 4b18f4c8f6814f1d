/*
 * Requests a banner ad for AdManager's view when posted to the UI thread.
 */
package com.wellelia.pixelengine.ads;

import com.google.ads.AdRequest;

class LoadAdRunnable implements Runnable {
	@Override
	public void run() {
		AdManager.adView.loadAd(new AdRequest());
	}
}
