package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Play store's in-app billing service (the one bound through
 * "com.android.vending.billing.InAppBillingService.BIND"). It answers unpaid: it holds no product
 * details, the player owns nothing, and its buy window takes no payment. Only a test's own call to
 * pay() records a paid purchase, which is then owned until consumed.
 */
public class InAppBillingService extends Service {
	static final String ITEM_TYPE_INAPP = "inapp";

	/** Paid purchases by token: {sku, purchase json, signature}. */
	private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && ITEM_TYPE_INAPP.equals(type) ? 0 : 3;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Bundle result = new Bundle();
			if (ownedToken(sku) != null) {
				result.putInt("RESPONSE_CODE", 7);
				return result;
			}
			Intent window = new Intent("com.android.vending.billing.PURCHASE")
					.setPackage(getPackageName()).putExtra("sku", sku);
			result.putInt("RESPONSE_CODE", 0);
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0,
					window, PendingIntent.FLAG_IMMUTABLE));
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			synchronized (owned) {
				for (String[] purchase : owned.values()) {
					skus.add(purchase[0]);
					data.add(purchase[1]);
					signatures.add(purchase[2]);
				}
			}
			// All purchases come in one answer with no INAPP_CONTINUATION_TOKEN, and the type and
			// continuation token passed are ignored.
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (owned) {
				return owned.remove(purchaseToken) != null ? 0 : 8;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * The test's own call: the store takes payment for the purchase in this JSON (productId,
	 * purchaseToken), which the player then owns.
	 */
	public void pay(String purchaseJson, String signature) throws JSONException {
		JSONObject json = new JSONObject(purchaseJson);
		synchronized (owned) {
			owned.put(json.getString("purchaseToken"),
					new String[] { json.getString("productId"), purchaseJson, signature });
		}
	}

	private String ownedToken(String sku) {
		synchronized (owned) {
			for (Map.Entry<String, String[]> entry : owned.entrySet()) {
				if (entry.getValue()[0].equals(sku)) {
					return entry.getKey();
				}
			}
		}
		return null;
	}
}
