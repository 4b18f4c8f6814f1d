/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

/**
 * Receives the store's answers; a game overrides the ones it needs.
 */
public abstract class BasePurchasingObserver {
	protected final Context context;

	public BasePurchasingObserver(Context context) {
		this.context = context;
	}

	public void onItemDataResponse(ItemDataResponse response) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}

	public void onPurchaseResponse(PurchaseResponse response) {
	}
}
