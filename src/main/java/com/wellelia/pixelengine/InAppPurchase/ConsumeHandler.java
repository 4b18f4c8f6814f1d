package com.wellelia.pixelengine.InAppPurchase;

import com.wellelia.pixelengine.util.Logger;

class ConsumeHandler implements ConsumeFinishedListener {
    final GoogleBilling owner;

    ConsumeHandler(GoogleBilling owner) {
        this.owner = owner;
    }

    /**
     * Forwards every consume result to the listener, whether it succeeded or failed.
     */
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Logger.debug("PixelEngine", "On Consume:" + result);
        if (owner.consumableListener != null) {
            owner.consumableListener.accept(purchase);
		}
    }
}
