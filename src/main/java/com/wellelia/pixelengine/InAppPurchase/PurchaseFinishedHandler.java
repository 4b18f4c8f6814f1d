/*
 * Handles the end of a Google purchase flow. Failed results and purchases rejected by
 * BillingHelper.verifyPurchase are dropped. Consumable SKUs are consumed and reach the consumable
 * listener through ConsumeHandler, while entitlement SKUs go straight to the entitlement listener.
 */
package com.wellelia.pixelengine.InAppPurchase;

import com.wellelia.pixelengine.util.Logger;

class PurchaseFinishedHandler implements PurchaseFinishedListener {
    final GoogleBilling owner;

    PurchaseFinishedHandler(GoogleBilling owner) {
        this.owner = owner;
    }

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Logger.debug("PixelEngine", "Purchase finished: " + result + ", purchase: "
				+ purchase);
		if (result.isFailure()) {
			return;
		}

        // Ignore purchases that do not pass verification
        if (!BillingHelper.verifyPurchase(purchase)) {
			return;
		}

		// Consumable membership is checked first, so a SKU listed in both sets is consumed, and a
		// SKU in neither set reaches no listener.
		if (owner.consumableSkus.contains(purchase.getSku())) {
            owner.billingHelper.consumeAsync(purchase, owner.consumeCallback);
		} else if (owner.entitlementSkus.contains(purchase.getSku())) {
            if (owner.entitlementListener != null) {
                owner.entitlementListener.accept(purchase);
			}
		}
	}
}
