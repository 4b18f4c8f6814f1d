/*
 * The helper's calls depend on order: startSetup must reach a successful isBillingSupported check,
 * which sets setupDone, before queryInventoryAsync, launchPurchaseFlow or consumeAsync, and those
 * throw IllegalStateException otherwise. launchPurchaseFlow records a request code and listener
 * that handleActivityResult later matches and clears. The public key is a static field shared with
 * the static verifyPurchase, so every helper verifies with the key of the latest one constructed.
 * A successful consume also removes the item from the inventory kept by BillingService.
 */
package com.wellelia.pixelengine.InAppPurchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.wellelia.pixelengine.util.Logger;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Talks to the Google Play billing service (API 3): binds to it, queries the inventory, launches
 * the purchase window, takes its result, checks purchase signatures and consumes. Store calls run
 * on a background thread; listeners are called back on the main thread.
 */
public class BillingHelper {
	/**
	 * Compared with the store's RESPONSE_CODE values; RESULT_OK also stands for a bundle that
	 * carries no code.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ERROR = 6;

	/**
	 * Passed with every store call, including the isBillingSupported check.
	 */
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	/** The app's public key (base64, X.509) that purchase signatures are checked against. */
	private static String signatureBase64;

	/**
	 * The application context when there is one, so the helper keeps no reference to the caller's
	 * activity.
	 */
	private Context context;
	/**
	 * Results of setup and of the background calls are posted here, so listeners run on the main
	 * thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	private ServiceConnection connection;
	/**
	 * True only after the billing support check returned OK; a disconnect clears it again.
	 */
	private boolean setupDone = false;

	/**
	 * -1 while no purchase window is open; handleActivityResult compares request codes against it.
	 */
	private int purchaseRequestCode = -1;
	private PurchaseFinishedListener purchaseListener;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Overwrites the static key, which verifyPurchase reads for all helpers.
		signatureBase64 = base64PublicKey;
	}

	/**
	 * Binds to the store's billing service and checks that it bills in-app items.
	 */
	public void startSetup(final SetupFinishedListener listener) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// If nothing answers the bind intent, setup fails at once without binding.
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()) {
			notifySetup(listener, new BillingResult(RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				if (service == null) {
					notifySetup(listener, new BillingResult(RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				try {
					// A non-OK answer is handed to the listener as its own code.
					int response = service.isBillingSupported(API_VERSION, context.getPackageName(),
							ITEM_TYPE_INAPP);
					if (response != RESULT_OK) {
						notifySetup(listener, new BillingResult(response,
								"Error checking for billing v3 support."));
						return;
					}
				} catch (RemoteException e) {
					notifySetup(listener, new BillingResult(RESULT_SERVICE_UNAVAILABLE,
							"RemoteException while setting up in-app billing."));
					return;
				}
				// Set before the listener is notified, so the listener may start queries straight
				// away.
				setupDone = true;
				notifySetup(listener, new BillingResult(RESULT_OK, "Setup successful."));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Later store calls throw until startSetup succeeds again.
				service = null;
				setupDone = false;
			}
		};
		// A refused bind reports billing unavailable.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			notifySetup(listener, new BillingResult(RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * A null listener is skipped.
	 */
	private void notifySetup(final SetupFinishedListener listener, final BillingResult result) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					listener.onSetupFinished(result);
				}
			});
		}
	}

	private void checkSetup(String operation) {
		if (!setupDone || service == null) {
			throw new IllegalStateException("Billing not set up: can't perform " + operation);
		}
	}

	/**
	 * Reads the player's verified purchases and, when asked, the details of the given products.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final InventoryQueryListener listener) {
		// Runs on the caller's thread, so an unset helper throws to the caller rather than to the
		// listener.
		checkSetup("queryInventory");
		new Thread(new Runnable() {
			public void run() {
				BillingResult result;
				Inventory inventory = new Inventory();
				try {
					// Details are fetched only when the purchase query succeeded and were asked
					// for.
					int response = queryPurchases(inventory);
					if (response == RESULT_OK && querySkuDetails) {
						response = querySkuDetails(inventory, moreSkus);
					}
					result = new BillingResult(response, response == RESULT_OK
							? "Inventory refresh successful." : "Error refreshing inventory.");
				} catch (RemoteException e) {
					result = new BillingResult(RESULT_SERVICE_UNAVAILABLE,
							"RemoteException while refreshing inventory.");
				} catch (JSONException e) {
					result = new BillingResult(RESULT_ERROR, "Error parsing JSON response.");
				}
				final BillingResult finalResult = result;
				// On failure the listener gets no inventory, not a partial one.
				final Inventory finalInventory = result.isSuccess() ? inventory : null;
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(finalResult, finalInventory);
					}
				});
			}
		}, "BillingHelper").start();
	}

	private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		String continuationToken = null;
		// Pages through the results: each answer may carry a continuation token for the next page,
		// and a null or empty token ends the loop.
		do {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(),
					ITEM_TYPE_INAPP, continuationToken);
			int response = getResponseCode(owned);
			if (response != RESULT_OK) {
				return response;
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || signatures == null) {
				return RESULT_ERROR;
			}
			for (int i = 0; i < data.size(); i++) {
				// Pairs data and signature by index.
				Purchase purchase = new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i));
				// Only purchases whose signature checks out count as owned.
				if (verifyPurchase(purchase)) {
					inventory.addPurchase(purchase);
				} else {
					// An unverified purchase is logged and left out, and the loop goes on with the
					// rest.
					Logger.warning("BillingHelper", "Purchase signature verification FAILED: " + purchase);
				}
			}
			continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (continuationToken != null && continuationToken.length() > 0);
		return RESULT_OK;
	}

	private int querySkuDetails(Inventory inventory, List<String> moreSkus)
			throws RemoteException, JSONException {
		// Owned products plus the extra ones, without duplicates: owned [a] with extra [a, b]
		// gives [a, b].
		ArrayList<String> skus = new ArrayList<String>(inventory.purchases.keySet());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skus.contains(sku)) {
					skus.add(sku);
				}
			}
		}
		// Nothing to ask about: OK without a store call.
		if (skus.isEmpty()) {
			return RESULT_OK;
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(),
				ITEM_TYPE_INAPP, query);
		int response = getResponseCode(details);
		if (response != RESULT_OK) {
			return response;
		}
		ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
		if (list == null) {
			return RESULT_ERROR;
		}
		for (String json : list) {
			inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
		}
		return RESULT_OK;
	}

	/**
	 * Opens the store's purchase window; its result comes back through handleActivityResult.
	 * @throws IllegalStateException when billing is not set up
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String extraData) {
		checkSetup("launchPurchaseFlow");
		try {
			// extraData is sent along with the buy request.
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku,
					ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buy);
			if (response != RESULT_OK) {
				// Failures on this path reach the listener directly on the caller's thread, not
				// through the main handler.
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			// Recorded only once the buy intent is good; a second launch before a result replaces
			// the first listener.
			purchaseRequestCode = requestCode;
			purchaseListener = listener;
			activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
					new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR,
					"Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new BillingResult(RESULT_SERVICE_UNAVAILABLE,
					"Remote exception while starting purchase flow."), null);
		}
	}

	/**
	 * Takes the purchase window's result. Results for other request codes are left to the caller.
	 * @return true when the result belonged to the purchase flow
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Other codes leave the pending purchase untouched.
		if (requestCode != purchaseRequestCode) {
			return false;
		}
		// Cleared first, so a second result with the same code returns false.
		purchaseRequestCode = -1;
		PurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		// With no listener the result is taken but not reported.
		if (listener == null) {
			return true;
		}
		if (data == null) {
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR,
					"Null data in purchase result."), null);
			return true;
		}
		// Missing extras or a missing code count as OK here.
		int response = getResponseCode(data.getExtras());
		// Activity OK with store OK parses the purchase; Activity OK with another store code
		// reports that code; canceled reports RESULT_USER_CANCELED; any other result code reports
		// RESULT_ERROR.
		if (resultCode == Activity.RESULT_OK && response == RESULT_OK) {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			Purchase purchase = null;
			try {
				if (purchaseData != null && signature != null) {
					purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
				}
			} catch (JSONException e) {
			}
			// Missing data or signature, or unparsable JSON, end up here.
			if (purchase == null) {
				listener.onPurchaseFinished(new BillingResult(RESULT_ERROR,
						"Bad purchase data in purchase result."), null);
			} else {
				listener.onPurchaseFinished(new BillingResult(RESULT_OK, "Success"), purchase);
			}
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onPurchaseFinished(new BillingResult(response,
					"Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseFinished(new BillingResult(RESULT_USER_CANCELED,
					"User canceled."), null);
		} else {
			listener.onPurchaseFinished(new BillingResult(RESULT_ERROR,
					"Unknown purchase response."), null);
		}
		return true;
	}

	/**
	 * Uses up a purchase in the store so it can be bought again; a consumed purchase leaves the
	 * shared inventory.
	 */
	public void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		checkSetup("consume");
		new Thread(new Runnable() {
			public void run() {
				BillingResult result;
				String token = purchase.getToken();
				// Without a token the store is not called and the result is
				// RESULT_DEVELOPER_ERROR.
				if (token == null || token.length() == 0) {
					result = new BillingResult(RESULT_DEVELOPER_ERROR,
							"Can't consume " + purchase.getSku() + ". No token.");
				} else {
					try {
						int response = service.consumePurchase(API_VERSION,
								context.getPackageName(), token);
						result = new BillingResult(response, response == RESULT_OK
								? "Successful consume of sku " + purchase.getSku()
								: "Error consuming sku " + purchase.getSku());
					} catch (RemoteException e) {
						result = new BillingResult(RESULT_SERVICE_UNAVAILABLE,
								"Remote exception while consuming.");
					}
				}
				if (result.isSuccess()) {
					// Done on the background thread, before the listener runs.
					BillingService.getInventory().erasePurchase(purchase.getSku());
				}
				final BillingResult finalResult = result;
				mainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		}, "BillingHelper").start();
	}

	/**
	 * A store response code may come as an Integer or a Long; none means OK.
	 */
	static int getResponseCode(Bundle bundle) {
		// A null bundle is treated like one without a code.
		Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
		if (code == null) {
			return RESULT_OK;
		} else if (code instanceof Integer) {
			return ((Integer) code).intValue();
		} else if (code instanceof Long) {
			// Long codes are narrowed to int.
			return (int) ((Long) code).longValue();
		}
		// A code of any other type counts as an error.
		return RESULT_ERROR;
	}

	/**
	 * Checks the purchase's signature against the app's public key. A missing or unusable key, or
	 * any failure, means not verified.
	 */
	public static boolean verifyPurchase(Purchase purchase) {
		// Any missing part means not verified, without throwing.
		if (purchase == null || signatureBase64 == null || purchase.getOriginalJson() == null
				|| purchase.getSignature() == null || purchase.getSignature().length() == 0) {
			return false;
		}
		try {
			// The key is decoded again on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(signatureBase64, Base64.DEFAULT)));
			// The signature covers the UTF-8 bytes of the purchase's original JSON, checked with
			// SHA1withRSA.
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(purchase.getOriginalJson().getBytes("UTF-8"));
			return signature.verify(Base64.decode(purchase.getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			Logger.error("BillingHelper", "Purchase verification failed: " + e);
			return false;
		}
	}
}
