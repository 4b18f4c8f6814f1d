/*
 * Sends events, page views and purchases to a Google Analytics tracker. start builds the tracker
 * only when a tracking ID is given, and the log methods check the started flag first. logPurchase
 * turns the store's localized price string into micros and sends a one-item transaction.
 */
package com.wellelia.pixelengine.analytics;

import com.wellelia.pixelengine.InAppPurchase.BillingService;
import com.wellelia.pixelengine.InAppPurchase.Purchase;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.util.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;

/**
 * Easy, PixelEngine implementation of Google analytics logging.
 */
public class GoogleAnalytics extends Analytics {

	private com.google.analytics.tracking.android.GoogleAnalytics analyticsInstance;
	private Tracker tracker;

	/**
	 * Constructs a new Google Analytic tracker.
	 * @param trackingId	Your Google Tracking ID for your game
	 * @param category		The category for this game/app
	 */
	public GoogleAnalytics(String trackingId, String category) {
		super();
		this.trackingId = trackingId;
		this.category = category;
	}

	@Override
	public void start() {

		// With a null or empty ID, setUp never runs. tracker stays null, started stays false, and
		// logEvent and logPageView only log an error.
		if(trackingId != null && trackingId.length() > 0) {
			setUp();
		}
	}

	/**
	 * Sets up the Google analytics tracker.
	 */
	public void setUp() {
		// Start Google Analytics
		analyticsInstance = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(ObjectRegistry.gameActivity);
		// Create tracker with given tracking Id.
		tracker = analyticsInstance.getTracker(this.trackingId);
		// Also registers the tracker as the library's default tracker.
		analyticsInstance.setDefaultTracker(tracker);
		started = true;
	}

	@Override
	public void stop() {

		// tracker is null when setUp never ran, so stop then does nothing.
		if(tracker != null)
			tracker.close();

	}


	@Override
	public void logPurchase(Purchase purchase) {
		// Any exception from the SKU lookup or price reading ends up in the outer catch and is
		// dropped without logging.
		try {
			final SkuDetails skuDetails = BillingService.getInstance().getSkuDetails(purchase.getSku());
			String price = skuDetails.getPrice();

			if(price != null)
				price = price.replaceAll(",", ".").replaceAll("[[^0-9]&&[^.]]", "");

			Logger.error("Regex",price);

			try {
				// "0.99" gives about 990000 micros; the long casts below drop any fraction.
				float microPrice = Float.valueOf(price) * 1000000;
				// The transaction total equals the single item's price at quantity 1, with no tax
				// and no shipping. The SKU type serves as both the affiliation and the product
				// category.
				final Transaction ti = new Transaction.Builder(purchase.getOrderId(), (long)(microPrice))
						.setAffiliation(skuDetails.getType()).setTotalTaxInMicros(0L).setShippingCostInMicros(0L)
						.build();
				ti.addItem(new Transaction.Item.Builder(skuDetails.getProductId(), skuDetails.getTitle(), (long)(microPrice), 1L)
				.setProductCategory(skuDetails.getType())
				.build());

				tracker.sendTransaction(ti);

			} catch (Exception e) {

				Logger.error(PixelEngineSettings.logTag, e.toString());
			}
		} 
		catch (Exception e) {

		}
	}

	@Override
	public void logEvent(String eventName) {


		if(!started) {
			Logger.error("PixelEngine", "GoogleAnalytic onCreate needs to be called first.");
		}
		else
		{
			// The category string is passed as both the event category and the label, with value
			// 0.
			tracker.sendEvent(category, eventName, category, 0L);
		}
	}

	@Override
	public void logPageView(String viewName) {


		if(!started) {
			Logger.error("PixelEngine", "GoogleAnalytic onCreate needs to be called first.");
		}
		else
		{
			tracker.sendView(viewName);
		}
	}
}
