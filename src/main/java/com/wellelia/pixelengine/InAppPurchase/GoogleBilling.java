/*
 * Implements BillingService on top of BillingHelper for Google Play billing. start() begins
 * asynchronous setup with a SetupHandler, which calls queryInventory() on success. The query
 * result goes to InventoryQueryHandler, purchase results go to PurchaseFinishedHandler, and
 * consumptions go to ConsumeHandler. Each of these handlers keeps a reference to this instance and
 * reads its package-private listener fields and billingHelper, so the listeners need to be set
 * before start() for them to be called.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Context;
import android.content.Intent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.listeners.ListCallback;
import com.wellelia.pixelengine.util.Logger;

public class GoogleBilling extends BillingService {
    BillingHelper billingHelper;
    ListCallback inventoryListener;
    ItemCallback consumableListener;
    ItemCallback entitlementListener;
    Callback completionListener;
    /**
     * Each handler reads the listener fields when its callback runs, not when it is created here.
     */
    public InventoryQueryListener inventoryQueryCallback = new InventoryQueryHandler(this);
    public ConsumeFinishedListener consumeCallback = new ConsumeHandler(this);
    public PurchaseFinishedListener purchaseFinishedCallback = new PurchaseFinishedHandler(this);

    public GoogleBilling(Context context, String key) {
        billingHelper = new BillingHelper(context, key);
    }

    @Override
    public void start() {
    	// A missing listener is only logged as an error; setup still starts.
    	if(completionListener == null || inventoryListener == null
    			|| entitlementListener == null || consumableListener == null){
    		Logger.error("PixelEngine", "Error: Set callbacks...");
    	}
        billingHelper.startSetup(new SetupHandler(this));
    }

    @Override
    public void setConsumableListener(ItemCallback listener) {
        consumableListener = listener;
    }

    @Override
    public void setInventoryListener(ListCallback inventoryListener) {
        this.inventoryListener = inventoryListener;
    }

    @Override
    public void setEntitlementListener(ItemCallback listener) {
        entitlementListener = listener;
    }

    @Override
    public void setCompletionListener(Callback completionListener) {
        this.completionListener = completionListener;
    }

    public void queryInventory() {
        if (billingHelper != null) {
            // consumableSkus and entitlementSkus belong to BillingService; if both are empty, the
            // query still runs after the warning.
            if (consumableSkus.size() == 0 && entitlementSkus.size() == 0) {
                Logger.error("PixelEngine", "Warning!! Empty SKUs.");
            }
            Logger.debug("PixelEngine", "Querying inventory.");
            // Queries every SKU from getAllSkus() asynchronously and reports the result to
            // inventoryQueryCallback.
            billingHelper.queryInventoryAsync(true, getAllSkus(), inventoryQueryCallback);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void purchase(String sku) {
        if (billingHelper != null) {
       	 	try {
	            // Uses request code 1001 and an empty developer payload, and the outcome arrives
	            // in purchaseFinishedCallback.
	            billingHelper.launchPurchaseFlow(
	            		ObjectRegistry.gameActivity,
	                    sku, 1001, purchaseFinishedCallback, "");
       	 	}catch (Exception e) {
       	 		Logger.error("GoogleIAP", e.toString());
       	 		PlatformUtils.showAlertDialog("Sorry, the market is not avavilable.");
			}
        }
    }
}
