/*
 * Completes BillingHelper setup for GoogleBilling. A failed setup is logged and stops there
 * without calling any listener, while a successful one starts the inventory query that continues
 * the startup chain.
 */
package com.wellelia.pixelengine.InAppPurchase;

import com.wellelia.pixelengine.util.Logger;

class SetupHandler implements SetupFinishedListener {
    final GoogleBilling owner;

    SetupHandler(GoogleBilling owner) {
        this.owner = owner;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Logger.error("PixelEngine", "Problem setting up in-app billing: " + result);
			return;
        } else {
            Logger.debug("PixelEngine", "Setup successful.");
            owner.queryInventory();
        }
    }
}
