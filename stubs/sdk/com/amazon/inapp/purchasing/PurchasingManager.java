/*
 * Stand-in for the Amazon In-App Purchasing SDK (com.amazon.inapp.purchasing): only what the game
 * calls. The store answers unpaid: it sells nothing, the player owns nothing, a purchase fails.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

/**
 * Sends requests to the store; each answer goes to the registered observer on the main thread.
 * Every call returns its request id.
 */
public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private PurchasingManager() {
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
	}

	/**
	 * The store sells none of the skus.
	 */
	public static String initiateItemDataRequest(Set<String> skus) {
		final ItemDataResponse response = new ItemDataResponse(skus.isEmpty()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS,
				new HashMap<String, Item>());
		deliver(new Runnable() {
			public void run() {
				observer.onItemDataResponse(response);
			}
		});
		return UUID.randomUUID().toString();
	}

	/**
	 * The player owns nothing.
	 */
	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(
				PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL,
				new ArrayList<Receipt>());
		deliver(new Runnable() {
			public void run() {
				observer.onPurchaseUpdatesResponse(response);
			}
		});
		return UUID.randomUUID().toString();
	}

	/**
	 * No payment is taken, so the purchase fails.
	 */
	public static String initiatePurchaseRequest(String sku) {
		final String requestId = UUID.randomUUID().toString();
		deliver(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(new PurchaseResponse(requestId,
						PurchaseResponse.PurchaseRequestStatus.FAILED, null));
			}
		});
		return requestId;
	}

	private static void deliver(Runnable answer) {
		if (observer == null) {
			throw new IllegalStateException("No purchasing observer registered");
		}
		mainHandler.post(answer);
	}
}
