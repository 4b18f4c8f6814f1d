/*
 * Handles the result of GoogleBilling's inventory query. On success it stores the inventory in the
 * static GoogleBilling.inventory field and starts consumption of each owned consumable SKU. It
 * then passes owned entitlement purchases to the inventory listener and finally fires the
 * completion listener. A failed query returns early, so neither listener is called.
 */
package com.wellelia.pixelengine.InAppPurchase;

import java.util.ArrayList;
import java.util.List;

import com.wellelia.pixelengine.util.Logger;

class InventoryQueryHandler implements InventoryQueryListener {
    final GoogleBilling owner;

    InventoryQueryHandler(GoogleBilling owner) {
        this.owner = owner;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Logger.debug("PixelEngine", "Query inventory finished.");
        if (result.isFailure()) {
            return;
        }
        Logger.debug("PixelEngine", "Query inventory was successful.");
        GoogleBilling.inventory = inventory;

		// Each owned consumable is consumed asynchronously, and ConsumeHandler later passes it to
		// the consumable listener if the consume succeeds.
		for (String sku : owner.consumableSkus) {
            Purchase purchase = inventory.getPurchase(sku);
			if (purchase != null) {
                owner.billingHelper.consumeAsync(purchase, owner.consumeCallback);
			}
		}

        ArrayList<Purchase> entitlements = new ArrayList<Purchase>();
        for (String sku : owner.entitlementSkus) {
            Purchase purchase = inventory.getPurchase(sku);
			// Entitlements are collected only while an inventory listener is set; for example,
			// owning two entitlement SKUs yields a two-element list.
			if (purchase != null && owner.inventoryListener != null) {
				Logger.debug("PixelEngine", "Purchased: " + purchase);
				entitlements.add(purchase);
			}
		}

        owner.inventoryListener.accept(entitlements);

		// The completion listener runs right after the entitlements are delivered, possibly before
		// the asynchronous consume calls have finished.
		if (owner.completionListener != null) {
            owner.completionListener.invoke();
		}
    }
}
