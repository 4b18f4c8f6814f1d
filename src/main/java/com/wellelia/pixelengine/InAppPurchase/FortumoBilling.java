/*
 * Adapts the Fortumo payment flow to the BillingService interface. The inventory and completion
 * listeners live in static fields, so every instance shares them. The consumable and entitlement
 * listeners are passed on to FortumoPaymentReceiver's static setters. start() runs an
 * InventoryLoader task, and purchase() stores the service id and SKU in FortumoIAPHelper's static
 * state before starting that activity from ObjectRegistry.context.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.content.Intent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.ItemCallback;
import com.wellelia.pixelengine.listeners.ListCallback;

public class FortumoBilling extends BillingService {
	public static ListCallback inventoryListener;
	private String serviceId;
	public static Callback completionListener;
	
	public FortumoBilling(String serviceId){
		this.serviceId = serviceId;
	}
	   
    @Override
    public void start() {
    	executeQueryTask();
    }
	
    @Override
    public void setConsumableListener(ItemCallback consumableListener) {
        FortumoPaymentReceiver.setConsumableListener(consumableListener);
    }

    @Override
    public void setInventoryListener(ListCallback inventoryListener) {
    	FortumoBilling.inventoryListener = inventoryListener;
    }

    @Override
    public void setEntitlementListener(ItemCallback entitlementListener) {
        FortumoPaymentReceiver.setNonConsumableListener(entitlementListener);
    }

    @Override
    public void setCompletionListener(Callback completionListener) {
    	FortumoBilling.completionListener = completionListener;
    }
	
	
	public void executeQueryTask(){
		// Starts the loader task with an empty array of callbacks as its arguments.
		new InventoryLoader().execute(new Callback[0]);
	}

	@Override
	public void purchase(String sku) {
		FortumoIAPHelper.setServiceId(serviceId);
		// The SKU is passed to the helper through setSecret.
		FortumoIAPHelper.setSecret(sku);
		
		Intent intent = new Intent(ObjectRegistry.context, FortumoIAPHelper.class);
		ObjectRegistry.context.startActivity(intent);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always returns false, since no activity result is handled by this service.
		return false;
	}

	
}
