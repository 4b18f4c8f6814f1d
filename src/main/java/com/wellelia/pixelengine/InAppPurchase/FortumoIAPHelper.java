/*
 * Fortumo payment activity whose service id and secret are held in static fields, shared by all
 * instances.
 */
package com.wellelia.pixelengine.InAppPurchase;

import com.fortumo.android.PaymentActivity;

public class FortumoIAPHelper extends PaymentActivity {
	private static String serviceId;
	private static String secret;
	
	public static void setServiceId(String sId) {
		serviceId = sId;
	}
	
	public static void setSecret(String s) {
		secret = s;
	}

}
