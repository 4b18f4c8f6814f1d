/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

import java.util.Map;

/**
 * The answer to an item data request: the items found, by sku.
 */
public class ItemDataResponse {
	public enum ItemDataRequestStatus {
		SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
	}

	private final ItemDataRequestStatus status;
	private final Map<String, Item> itemData;

	public ItemDataResponse(ItemDataRequestStatus status, Map<String, Item> itemData) {
		this.status = status;
		this.itemData = itemData;
	}

	public ItemDataRequestStatus getItemDataRequestStatus() {
		return status;
	}

	public Map<String, Item> getItemData() {
		return itemData;
	}
}
