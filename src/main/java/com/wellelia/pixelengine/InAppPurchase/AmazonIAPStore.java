/*
 * Amazon Appstore billing backend in which each callback setter hands its listener to one
 * AmazonPurchaseObserver. The observer is built from ObjectRegistry.gameActivity when the store is
 * constructed, so that activity must already be set. startObserving registers the observer with
 * PurchasingManager and then requests item data for the configured SKUs plus purchase updates,
 * whose results reach the listeners through the observer.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.listeners.ListCallback;

import java.util.HashSet;

public class AmazonIAPStore extends BillingService {
	private AmazonPurchaseObserver observer;
	{
		observer = new AmazonPurchaseObserver(ObjectRegistry.gameActivity);
	}
	
	@Override
	public void handleItemData(ItemCallback callback) {
		observer.setConsumableListener(callback);
	}
	@Override
	public void handleReceipt(ListCallback callback) {
		observer.setInventoryListener(callback);
	}
	@Override
	public void handlePurchaseUpdate(ItemCallback callback) {
		observer.setEntitlementListener(callback);
	}
	@Override
	public void handleUserData(Callback callback) {
		observer.setCompletionListener(callback);
	}
	public void requestItemData() {
		PurchasingManager.initiateItemDataRequest(new HashSet<String>(super.getSkus()));
		// Offset.BEGINNING asks for purchase updates from the start of the history, not only new
		// ones.
		PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
	}
	@Override
	public void purchase(String productId) {
        try {
            PurchasingManager.initiatePurchaseRequest(productId);
        } catch (Exception e) {
            PlatformUtils.showAlertDialog("Sorry, the market is not avavilable.");
        }
	}
	
	public AmazonIAPStore() {
		inventory = new Inventory();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Amazon results arrive through the observer, so activity results are never consumed here.
		return false;
	}
    @Override
    public void startObserving() {
      PurchasingManager.registerObserver(observer);
      requestItemData();
     }
}
