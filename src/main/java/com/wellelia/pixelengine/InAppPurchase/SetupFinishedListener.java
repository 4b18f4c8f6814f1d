package com.wellelia.pixelengine.InAppPurchase;

/**
 * Told once the billing set-up has finished, successfully or not.
 */
public interface SetupFinishedListener {
	/**
	 * Called whether set-up succeeded or failed; the result carries which.
	 */
	void onSetupFinished(BillingResult result);
}
