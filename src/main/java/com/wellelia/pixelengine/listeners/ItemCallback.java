/*
 * Hook that receives a single Purchase object through accept.
 */
package com.wellelia.pixelengine.listeners;

import com.wellelia.pixelengine.InAppPurchase.Purchase;

public abstract class ItemCallback {
	public abstract void accept(Purchase purchase);
}
