package com.wellelia.pixelengine.analytics;

import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.util.Logger;

/**
 * Easy, PixelEngine implementation of Google and Flurry analytics logging.
 */
public class PixelAnalytics extends Analytics {


	private GoogleAnalytics google;
	private FlurryAnalytics flurry;

	String googleId;
	String flurryKey;
	private Boolean trackersStarted;

	/**
	 * Constructs a new Pixel analytic tracker.
	 * @param googleId		Your Google ID for the game
	 * @param flurryKey		Your Flurry API key for your application
	 * @param category		The category of your game
	 */
	public PixelAnalytics(String googleId, String flurryKey, String category)
	{
		super();

		this.googleId = googleId;
		this.flurryKey = flurryKey;
		trackersStarted = false;


		if(googleId != null && googleId.length() > 0) {

			google = new GoogleAnalytics(googleId, category);
		}

		if(flurryKey != null && flurryKey.length() > 0) {

			// The category is passed as the Flurry user id.
			flurry = new FlurryAnalytics(flurryKey, category);
		}
	}

	@Override
	public void start() {

		if(google != null)
			google.start();

		if(flurry != null)
			flurry.start();

		// Set even when neither tracker exists, so the log calls then become no-ops.
		trackersStarted = true;
	}

	@Override
	public void stop() {
		// Trackers are stopped only after start was called.
		if(trackersStarted)
		{
			if(google != null)
				google.stop();

			if(flurry != null)
				flurry.stop();

			trackersStarted = false;
		}
	}

	@Override
	public void logEvent(String eventName) {


		if(!trackersStarted) {
			Logger.error("PixelEngine", "PixelAnalytic onCreate needs to be called first.");
		}
		else
		{
			if(google != null)
				google.logEvent(eventName);

			if(flurry != null)
				flurry.logEvent(eventName);
		}
	}

	@Override
	public void logPageView(String viewName) {


		// Unlike logEvent, an unstarted tracker ignores the call without logging.
		if(trackersStarted){
			if(google != null)
				google.logPageView(viewName);

			if(flurry != null)
				flurry.logPageView(viewName);
		}
	}
	@Override
	public void logPurchase(Purchase purchase)
	{
		if(trackersStarted){
			if(google != null)
				google.logPurchase(purchase);

			if(flurry != null)
				flurry.logPurchase(purchase);
		}
	}
}
