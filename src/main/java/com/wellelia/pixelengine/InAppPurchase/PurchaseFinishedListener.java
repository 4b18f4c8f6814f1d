package com.wellelia.pixelengine.InAppPurchase;

/**
 * Told when a purchase flow has finished; the purchase is null when it failed.
 */
public interface PurchaseFinishedListener {
	/**
	 * Called directly, not posted: it runs on the thread that launched the flow or handled its
	 * result.
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
