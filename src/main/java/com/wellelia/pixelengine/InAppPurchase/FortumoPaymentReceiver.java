/*
 * Converts a Fortumo billing broadcast into a Purchase. When billing_status is 2, it builds
 * purchase JSON with a random order id and the broadcast's product name. If that SKU is known, it
 * adds the purchase to the shared inventory and passes it to the listener matching the SKU's type.
 * The listeners are static, so they must be set before broadcasts arrive.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.util.RandomUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FortumoPaymentReceiver extends BroadcastReceiver {
	private static ItemCallback consumableListener;
	private static ItemCallback nonConsumableListener;

	public static void setConsumableListener(ItemCallback listener) {
		consumableListener = listener;
	}
	
	public static void setNonConsumableListener(ItemCallback listener) {
		nonConsumableListener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras.getInt("billing_status") == 2) {
			JSONObject jUnifyObject = new JSONObject();
			try {
				jUnifyObject.put("orderId", RandomUtils.randomHexString());
				jUnifyObject.put("packageName", "");
				jUnifyObject.put("productId", extras.getString("product_name"));
				jUnifyObject.put("purchaseTime", 0L);
				jUnifyObject.put("purchaseState", 0);
				jUnifyObject.put("developerPayload", "");
				jUnifyObject.put("token", "");
			} catch (JSONException e) { }
			
			Inventory inventory = BillingService.getInventory();
			SkuDetails skuDetail = inventory.getSkuDetails(extras.getString("product_name"));
			// Unknown product names yield no SkuDetails and are dropped without a purchase or a
			// callback.
			if (skuDetail != null) {
				Purchase purchase = new Purchase(skuDetail.getType(), jUnifyObject, "");
				inventory.addPurchase(purchase);
				// Types other than consumable or nonconsumable are still stored but notify no
				// listener.
				if (consumableListener != null && "consumable".equals(skuDetail.getType())) {
					consumableListener.accept(purchase);
				} else if (nonConsumableListener != null && "nonconsumable".equals(skuDetail.getType())) {
					nonConsumableListener.accept(purchase);
				}
			}
		}
	}

}
