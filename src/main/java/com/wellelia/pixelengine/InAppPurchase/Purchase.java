package com.wellelia.pixelengine.InAppPurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it. The original JSON is kept as received, since the signature
 * is checked against exactly those bytes.
 */
public class Purchase {
	String itemType;
	String orderId;
	String productId;
	String developerPayload;
	String token;
	String originalJson;
	String signature;

	public Purchase(String itemType, String json, String signature) throws JSONException {
		this(itemType, new JSONObject(json), signature);
		// Replaces the re-serialized text with the exact string received, since
		// JSONObject.toString may reorder or reformat it.
		this.originalJson = json;
	}

	public Purchase(String itemType, JSONObject json, String signature) {
		this.itemType = itemType;
		// Here the JSON is re-serialized, so a signature matches only if these are the bytes that
		// were signed.
		this.originalJson = json.toString();
		this.signature = signature;
		// optString gives an empty string, never null, for a missing key.
		orderId = json.optString("orderId");
		productId = json.optString("productId");
		developerPayload = json.optString("developerPayload");
		// The store writes purchaseToken; the Amazon and Fortumo adapters write token.
		token = json.optString("purchaseToken", json.optString("token"));
	}

	public String getItemType() {
		return itemType;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Same value as getProductId.
	 */
	public String getSku() {
		return productId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	public String toString() {
		return "Purchase(type:" + itemType + "):" + originalJson;
	}
}
