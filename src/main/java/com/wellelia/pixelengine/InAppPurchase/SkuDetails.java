/*
 * Holds a product's store details, parsed from JSON by either of two constructors. The
 * key-and-json constructor keeps the raw text for toString and throws JSONException on malformed
 * input. The JSONObject constructor also reads serviceID and inAppSecret, which the other
 * constructor leaves null.
 */
package com.wellelia.pixelengine.InAppPurchase;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	String productId;
	String type;
	String price;
	String title;
	String description;
	String serviceId;
	String inAppSecret;
	
	String json;
	String key;
	
	public SkuDetails(String key, String json) throws JSONException {
		this.key = key;
		this.json = json;
		JSONObject o = new JSONObject(this.json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}
	public SkuDetails(JSONObject object) {
		productId = object.optString("productId");
		type = object.optString("type");
		price = object.optString("price");
		title = object.optString("title");
		description = object.optString("description");
		serviceId = object.optString("serviceID");
		inAppSecret = object.optString("inAppSecret");
	}

	public String getProductId() {
		return productId;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getServiceId() {
		return serviceId;
	}
	
	public String getInAppSecret() {
		return inAppSecret;
	}
	
	/**
	 * Prints null after the JSONObject constructor, since only the other constructor sets json.
	 */
	public String toString() {
		return "SkuDetails:" + json;
	}
	
	
}
