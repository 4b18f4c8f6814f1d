package com.wellelia.pixelengine.analytics;

import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.Logger;
import com.flurry.android.FlurryAgent;

/**
 * PixelEngine implementation of Flurry analytics logging
 */
public class FlurryAnalytics extends Analytics {

	/**
	 * Shadows the base field, so Flurry state is kept apart from Analytics.started.
	 */
	private Boolean started;
	private String apiKey = "";
	private String userId = "";

	/**
	 * Constructs a new Flurry tracker.
	 * @param apiKey	Your Flurry API Key for your application
	 * @param userId	An ID to identify users
	 */
	public FlurryAnalytics(String apiKey, String userId)
	{
		super();

		started = false;
		this.apiKey = apiKey;
		this.userId = userId;
	}

	@Override
	public void start() {

		// A null or empty key leaves the tracker unstarted, so later logEvent calls only log an
		// error.
		if(apiKey != null && apiKey.length() > 0) {
			started = true;
			FlurryAgent.onStartSession(ObjectRegistry.context, apiKey);
			FlurryAgent.setUserId(userId);
		}
	}

	@Override
	public void stop() {

		// Only stops the session if start actually began one.
		if(started)
			FlurryAgent.onEndSession(ObjectRegistry.context);
	}

	@Override
	public void logEvent(String eventName) {


		if(!started) {
			Logger.error("PixelEngine", "FlurryAnalytic onCreate needs to be called first.");
		}
		else
		{
			FlurryAgent.logEvent(eventName);
		}
	}

	@Override
	public void logPageView(String viewName) {

	}

	@Override
	public void logPurchase(Purchase purchase) {

	}


}
