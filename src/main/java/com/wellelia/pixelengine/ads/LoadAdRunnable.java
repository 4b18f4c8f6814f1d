package com.wellelia.pixelengine.ads;

class LoadAdRunnable implements Runnable {
	@Override
	public void run() {
		// Must run on the UI thread, after showBanner has created adView.
		AdManager.adView.a(new com.google.ads.d());
	}
}
