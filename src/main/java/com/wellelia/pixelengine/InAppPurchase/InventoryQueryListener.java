package com.wellelia.pixelengine.InAppPurchase;

/**
 * Told when an inventory query has finished; the inventory is null when it failed.
 */
public interface InventoryQueryListener {
	/**
	 * Called on the main thread once purchases and any requested details are read.
	 */
	void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
