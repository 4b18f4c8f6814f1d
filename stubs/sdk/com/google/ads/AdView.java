/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads): only what the game calls. No ad network
 * is reached.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * A banner view. It takes no room until an ad is loaded into it; then it is as tall as its ad size.
 */
public class AdView extends View implements Ad {
	private final AdSize size;
	private final String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.size = size;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads an ad for the request; the view then lays out at the ad's height.
	 */
	public void loadAd(AdRequest request) {
		// The listener is never told; the SDK calls onReceiveAd or onFailedToReceiveAd.
		loaded = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		if (loaded) {
			setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
					(int) (size.height * density));
		} else {
			setMeasuredDimension(0, 0);
		}
	}
}
