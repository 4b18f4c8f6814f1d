package com.wellelia.pixelengine.InAppPurchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The product-details side of the shared inventory: what the store sells, by product id.
 */
public class ProductCatalog {
	Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

	public void addProduct(SkuDetails details) {
		// Keyed by product id; new details for an id already present replace the old ones.
		skuDetails.put(details.getProductId(), details);
	}

	public SkuDetails getSkuDetails(String productId) {
		return skuDetails.get(productId);
	}
}
