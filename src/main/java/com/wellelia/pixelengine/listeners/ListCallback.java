/*
 * Hook that receives a whole list of Purchase objects in one accept call.
 */
package com.wellelia.pixelengine.listeners;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

import java.util.ArrayList;

public abstract class ListCallback {
	public abstract void accept(ArrayList<Purchase> purchaseList);
}
