/*
 * Checked exception with an optional message and no extra state.
 */
package com.wellelia.pixelengine.InAppPurchase;

@SuppressWarnings("serial")
public class PurchaseException extends Exception {

    public PurchaseException()
    {

    }

    public PurchaseException(String message) {
        super(message);

    }

}
