package com.wellelia.pixelengine.analytics;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

/**
 * A base class for analytic trackers.
 */
public abstract class Analytics {

	protected String trackingId;
	protected String category;
	/**
	 * A Boolean object; subclasses set it true only after a successful start.
	 */
	protected Boolean started;

	/**
	 * Constructs a new analytic tracker.
	 */
	public Analytics() {
		started = false;
		trackingId = "";
		// Empty defaults make the start checks skip setup when no id is given.
		category = "";
	}

	/**
	 * Starts or initializes this analytic tracker.
	 */
	public abstract void start();

	/**
	 * Logs a purchase.
	 * @param purchase	The purchase that was made
	 */
	public abstract void logPurchase(Purchase purchase);

	/**
	 * Logs an event.
	 * @param eventName	The name of the event that occurred
	 */
	public abstract void logEvent(String eventName);

	/**
	 * Stops or disables this analytic tracker
	 */
	public abstract void stop();

	/**
	 * Logs a view.
	 * @param viewName	The name of the view that changed
	 */
	public abstract void logPageView(String viewName);

}
