package com.wellelia.pixelengine.InAppPurchase;

import com.wellelia.pixelengine.util.Logger;

class ConsumeHandler implements ConsumeFinishedListener {
    final GoogleBilling owner;

    ConsumeHandler(GoogleBilling owner) {
        this.owner = owner;
    }

    /**
     * Forwards a consumed purchase to the listener; one the store did not consume stays owned.
     */
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Logger.debug("PixelEngine", "On Consume:" + result);
        if (result.isSuccess() && owner.consumableListener != null) {
            owner.consumableListener.accept(purchase);
		}
    }
}
