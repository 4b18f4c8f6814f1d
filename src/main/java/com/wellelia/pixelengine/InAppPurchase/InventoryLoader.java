/*
 * Background task that rebuilds the Fortumo purchase list. For each known SKU it asks Fortumo for
 * the nonconsumable payment status and records nonconsumables with status 2 as Purchases in the
 * shared inventory. It then hands the collected list to FortumoBilling.inventoryListener and fires
 * completionListener. The Callback parameters passed to execute are not read; the listeners come
 * from FortumoBilling's static fields.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.os.AsyncTask;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.wellelia.pixelengine.util.RandomUtils;
import com.fortumo.android.Fortumo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class InventoryLoader extends AsyncTask<Callback, Void, Void> {

	// Load the inventory
	@Override
	protected Void doInBackground(Callback... params) {
		Logger.error("Fortumo", "Updating Inventory");
		Inventory inventory = BillingService.getInventory();
		ArrayList<Purchase> list = new ArrayList<Purchase>();
		
		// Get the status for each sku
		for (SkuDetails skuDetail : inventory.skuDetails.values()) {
			// The status query runs for every SKU, consumables included; only nonconsumable
			// results are used below.
			int status = Fortumo.getNonConsumablePaymentStatus(ObjectRegistry.context, skuDetail.getServiceId(), skuDetail.getInAppSecret(), skuDetail.getProductId());
			if (status == 2 && skuDetail.getType().equals("nonconsumable")) {
				// Add the item to the inventory
				if (FortumoBilling.inventoryListener != null) {
					Logger.error("Fortumo", "Found nonconsumable item: " + skuDetail.getProductId() + " " + status + " - 2");
					JSONObject jUnifyObject = new JSONObject();
					try {
						jUnifyObject.put("orderId", RandomUtils.randomHexString());
						jUnifyObject.put("packageName", "");
						jUnifyObject.put("productId", skuDetail.getProductId());
						jUnifyObject.put("purchaseTime", 0L);
						jUnifyObject.put("purchaseState", 0);
						jUnifyObject.put("developerPayload", "");
						jUnifyObject.put("token", "");
					} catch (JSONException e) { }
					
					Purchase purchase = new Purchase(skuDetail.getType(), jUnifyObject, "");
					inventory.addPurchase(purchase);
					list.add(purchase);
				}
			}
		}
		if (FortumoBilling.inventoryListener != null) {
			FortumoBilling.inventoryListener.accept(list);
		}
		if (FortumoBilling.completionListener != null) {
			FortumoBilling.completionListener.invoke();
		}
		return null;
	}
	

}
