/*
 * Adds the player's owned purchases to the product catalog, keyed by each purchase's product id,
 * so at most one purchase per product is held and a later add for the same id replaces the earlier
 * one.
 */
package com.wellelia.pixelengine.InAppPurchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the store sells (see ProductCatalog) and the purchases the player owns.
 */
public class Inventory extends ProductCatalog {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public void addSkuDetails(SkuDetails details) {
		addProduct(details);
	}

	public void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String productId) {
		return purchases.get(productId);
	}

	public boolean hasPurchase(String productId) {
		return purchases.containsKey(productId);
	}

	public void erasePurchase(String productId) {
		purchases.remove(productId);
	}
}
