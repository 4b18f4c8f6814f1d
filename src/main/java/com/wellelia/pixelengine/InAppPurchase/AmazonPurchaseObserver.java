/*
 * Receives the Amazon purchasing service's asynchronous responses and turns them into Purchase and
 * SkuDetails objects built from the same JSON fields the rest of the billing code reads. It then
 * hands them to listeners stored through the four setters. Item data responses fill the shared
 * inventory from BillingService.getInventory() with product details and then fire the completion
 * listener. Purchase update responses rebuild owned entitlements, and purchase responses route one
 * new receipt to the consumable or entitlement listener by its item type. Each callback reads the
 * listener fields as they are at the moment the response arrives.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.Receipt;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.listeners.ListCallback;
import com.wellelia.pixelengine.util.Logger;
import com.wellelia.pixelengine.util.RandomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPurchaseObserver extends BasePurchasingObserver {
	private ItemCallback consumableListener;
	private ListCallback inventoryListener;
	private ItemCallback entitlementListener;
	private Callback completionListener;

	public AmazonPurchaseObserver(Activity activity) {
		super(activity);
	}

	public void setConsumableListener(ItemCallback consumableListener) {
		this.consumableListener = consumableListener;
	}

	public void setInventoryListener(ListCallback inventoryListener) {
		this.inventoryListener = inventoryListener;
	}

	public void setEntitlementListener(ItemCallback entitlementListener) {
		this.entitlementListener = entitlementListener;
	}

	public void setCompletionListener(Callback completionListener) {
		this.completionListener = completionListener;
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		// Only a successful updates request produces entitlements; any other status does nothing
		// and calls no listener.
		switch (response.getPurchaseUpdatesRequestStatus()) {
		case SUCCESSFUL:
			List<Receipt> receipts = new ArrayList<Receipt>(response.getReceipts());

			ArrayList<Purchase> entitlements = new ArrayList<Purchase>();
			Inventory billingInventory = BillingService.getInventory();

			for (Receipt receipt : receipts) {
				String sku = receipt.getSku();
				// Only ENTITLED receipts become purchases; consumable and other receipt types are
				// skipped on this path.
				if (receipt.getItemType() == Item.ItemType.ENTITLED) {
					JSONObject json = new JSONObject();
					try{
						// The receipt supplies only the SKU: the order id is a fresh random hex
						// string on each call and purchase time and state are fixed at zero, so
						// two updates for the same SKU yield purchases with different order ids.
						json.put("orderId", RandomUtils.randomHexString());
						json.put("packageName", "");
						json.put("productId", sku);
						json.put("purchaseTime", 0L);
						json.put("purchaseState", 0);
						json.put("developerPayload", "");
						json.put("token", "");
					}catch (JSONException e) {
					}

					Purchase purchase = new Purchase("ITEM_TYPE_INAPP", json, "");
			        // A purchase is added to the shared inventory and to the result list only
			        // while an inventory listener is set.
			        if (inventoryListener != null) {
			        	billingInventory.addPurchase(purchase);
			        	entitlements.add(purchase);
			        }
		        }
			}

	        // Hands over the whole list at once; it is empty when no receipt was entitled.
	        inventoryListener.accept(entitlements);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {
		switch (response.getItemDataRequestStatus()) {
		case SUCCESSFUL:
		// SUCCESSFUL_WITH_UNAVAILABLE_SKUS falls through to the same handling, so the items that
		// were returned are still stored.
		case SUCCESSFUL_WITH_UNAVAILABLE_SKUS:
			final Map<String, Item> itemData = response.getItemData();
			Inventory billingInventory = BillingService.getInventory();

			for (String key : itemData.keySet()) {
				Item item = itemData.get(key);
				JSONObject json = new JSONObject();
				try{
					json.put("productId", item.getSku());
					json.put("type", item.getItemType());
					// The store's price string is prefixed with a dollar sign before it is stored.
					json.put("price", "$" + item.getPrice());
					json.put("title", item.getTitle());
					json.put("description", item.getDescription());
				}catch (JSONException e) {
				}
				// A JSONException while filling the fields is swallowed, so the SkuDetails is
				// still added with whatever fields were set before it.
				billingInventory.addSkuDetails(new SkuDetails(json));

				Logger.warning("Amazon-IAP", String.format(
						"Item: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
						item.getTitle(), item.getItemType(), item.getSku(),
						item.getPrice(), item.getDescription()));
			}
			break;
		default:
			break;
		}

		// This runs after the switch, so the completion listener fires for every item data
		// response, including ones whose status is not successful.
		if (completionListener != null) {
			completionListener.invoke();
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		switch (response.getPurchaseRequestStatus()) {
		case SUCCESSFUL:
			Receipt receipt = response.getReceipt();
			JSONObject json = new JSONObject();
			try{
				json.put("orderId", RandomUtils.randomHexString());
				json.put("packageName", "");
				json.put("productId", receipt.getSku());
				json.put("purchaseTime", 0L);
				json.put("purchaseState", 0);
				json.put("developerPayload", "");
				// Unlike the updates path, a purchase built here carries the receipt's purchase
				// token.
				json.put("token", receipt.getPurchaseToken());
			}catch (JSONException e) {
			}
			Purchase purchase = new Purchase("ITEM_TYPE_INAPP", json, "");
			// Consumable receipts go to the consumable listener and entitled ones to the
			// entitlement listener; any other item type reaches no listener.
			if (receipt.getItemType() == Item.ItemType.CONSUMABLE) {
				if (consumableListener != null) {
					consumableListener.accept(purchase);
				}

			} else if (receipt.getItemType() == Item.ItemType.ENTITLED) {
				if (entitlementListener != null) {
					entitlementListener.accept(purchase);
				}
			}

			break;
		// An already-owned item has no receipt to read, so the purchase takes its product id from
		// the response's request id and is delivered to the inventory listener as a one-element
		// list.
		case ALREADY_ENTITLED:
			JSONObject jsonEnt = new JSONObject();
			try{
				jsonEnt.put("orderId", RandomUtils.randomHexString());
				jsonEnt.put("packageName", "");
				jsonEnt.put("productId", response.getRequestId());
				jsonEnt.put("purchaseTime", 0L);
				jsonEnt.put("purchaseState", 0);
				jsonEnt.put("developerPayload", "");
				jsonEnt.put("token", "");
			}catch (JSONException e) {
			}
			ArrayList<Purchase> entitlements = new ArrayList<Purchase>();
			entitlements.add(new Purchase("ITEM_TYPE_INAPP", jsonEnt, ""));

	        if (inventoryListener != null) {
	        	inventoryListener.accept(entitlements);
	        }

			break;
		// A failed purchase calls no listener.
		case FAILED:
			break;
		default:
			break;
		}

	}
}
