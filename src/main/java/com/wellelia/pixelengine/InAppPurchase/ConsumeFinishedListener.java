package com.wellelia.pixelengine.InAppPurchase;

/**
 * Told when consuming a purchase has finished, successfully or not.
 */
public interface ConsumeFinishedListener {
	/**
	 * Called on the main thread with the purchase given to consumeAsync.
	 */
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
