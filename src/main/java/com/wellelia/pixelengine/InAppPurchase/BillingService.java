/*
 * Keeps the product ids a store service sells, split into consumable and entitlement lists, and
 * sends purchase, activity-result and listener calls into hooks that do nothing until a subclass
 * overrides them. Each construction records the new service as the static instance. getInventory
 * and getCatalog return the same static object, typed two ways. start leads to startObserving, and
 * each listener setter chains through two more methods before it reaches an empty hook.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.listeners.ListCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base of the store billing services. The inventory is shared by all of them and exists before
 * any service is built. Each listener slot is passed down one level, so a store overrides the level
 * it uses.
 */
public abstract class BillingService {
	/**
	 * The same object backs getInventory, getCatalog and getSkuDetails, so product details added
	 * through it are seen by every service.
	 */
	protected static Inventory inventory = new Inventory();
	private static BillingService instance;

	protected List<String> consumableSkus = new ArrayList<String>();
	protected List<String> entitlementSkus = new ArrayList<String>();

	public BillingService() {
		instance = this;
	}

	public static Inventory getInventory() {
		return inventory;
	}

	public static ProductCatalog getCatalog() {
		return inventory;
	}

	/**
	 * The billing service built last.
	 */
	public static BillingService getInstance() {
		return instance;
	}

	/**
	 * Every product is a consumable (coins).
	 */
	public void setProductIds(List<String> productIds) {
		// Appends without checking for duplicates, so passing the same ids twice lists each of
		// them twice in getAllSkus.
		consumableSkus.addAll(productIds);
	}

	public List<String> getAllSkus() {
		// A new list on each call, consumables first and then entitlements, so a caller may change
		// it without touching either field.
		List<String> skus = new ArrayList<String>(consumableSkus);
		skus.addAll(entitlementSkus);
		return skus;
	}

	public Collection<String> getSkus() {
		return getAllSkus();
	}

	public SkuDetails getSkuDetails(String productId) {
		return inventory.getSkuDetails(productId);
	}

	public abstract void purchase(String productId);

	public void start() {
		startObserving();
	}

	public void startObserving() {
	}

	/**
	 * Returns false unless a subclass overrides onActivityResult, which tells the caller the
	 * result was not handled here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return onActivityResult(requestCode, resultCode, data);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void setPurchaseListener(ItemCallback listener) {
		setConsumableListener(listener);
	}

	public void setConsumableListener(ItemCallback listener) {
		handleItemData(listener);
	}

	public void handleItemData(ItemCallback listener) {
	}

	public void setFailureListener(ItemCallback listener) {
		setEntitlementListener(listener);
	}

	public void setEntitlementListener(ItemCallback listener) {
		handlePurchaseUpdate(listener);
	}

	public void handlePurchaseUpdate(ItemCallback listener) {
	}

	public void setOwnedItemsListener(ListCallback listener) {
		setInventoryListener(listener);
	}

	public void setInventoryListener(ListCallback listener) {
		handleReceipt(listener);
	}

	public void handleReceipt(ListCallback listener) {
	}

	/**
	 * Overloads the ListCallback version; the argument's static type picks which one runs, and
	 * this one ends at handleUserData.
	 */
	public void setInventoryListener(Callback listener) {
		setCompletionListener(listener);
	}

	public void setCompletionListener(Callback listener) {
		handleUserData(listener);
	}

	public void handleUserData(Callback listener) {
	}
}
