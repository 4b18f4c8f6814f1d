/*
 * Runs the game's Google Play billing under Robolectric: setup with no store, consuming purchases,
 * and a purchase whose signature fails. openStore registers a billing service with the package
 * manager and the shadow application, so binding with the billing intent connects to it. It also
 * keeps a binder for asking what the store still holds. Each test starts a GameRun, which sets
 * ObjectRegistry.pixelIAP, and reaches billing through that global; run.until and run.pass keep
 * the game running while they wait. The After hook stops run, so every test must assign it.
 */
package com.wellelia.pixelengine.InAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.pixelengine.ObjectRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** Buying coins through the game's Google billing (set up by GameSetup) against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
	/**
	 * Purchase data for the 300-coin product, used both as what the store is paid with and as the
	 * purchase given to consumeAsync.
	 */
	private static final String COINS_300 = "{\"orderId\":\"order-1\",\"productId\":\"4picscoins300\","
			+ "\"purchaseToken\":\"token-1\"}";
	/**
	 * A signature the purchase check does not accept.
	 */
	private static final String FOREIGN_SIGNATURE = "c2lnbmVkIGJ5IHNvbWVvbmUgZWxzZQ==";
	/**
	 * openStore makes exactly this intent resolve, so both its action and its package must match
	 * the binding the billing helper makes.
	 */
	private final Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
			.setPackage("com.android.vending");
	private IInAppBillingService storeBinder;
	private GameRun run;

	@After
	public void stopGame() {
		run.stop();
	}

	/** The test's own call: the Play store is installed and its billing service can be bound. */
	private InAppBillingService openStore() {
		// The binder from onBind is handed to the shadow application, so bindService with intent
		// bind connects to this service.
		InAppBillingService store = Robolectric.setupService(InAppBillingService.class);
		ComponentName name = new ComponentName("com.android.vending", "InAppBillingService");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ResolveInfo info = new ResolveInfo();
		// Registers the service and a resolve entry so that queries for the billing intent find
		// it.
		info.serviceInfo = packages.addServiceIfNotPresent(name);
		packages.addResolveInfoForIntent(bind, info);
		shadowOf(RuntimeEnvironment.getApplication())
				.setComponentNameAndServiceForBindServiceForIntent(bind, name, store.onBind(bind));
		// A separate binder to the same service, used by ownedInStore.
		storeBinder = IInAppBillingService.Stub.asInterface(store.onBind(bind));
		return store;
	}

	/** Starts the game and waits for billing's start-up inventory query. */
	private void startGameWithStore() {
		// The start-up query replaces the shared inventory object, so a different instance means
		// the query has finished.
		Inventory shared = BillingService.getInventory();
		run = new GameRun();
		run.until(() -> BillingService.getInventory() != shared);
	}

	private int ownedInStore() throws Exception {
		// Counts purchases the store still lists for this package; a consumed purchase no longer
		// appears, which is how the tests tell consumed from not consumed.
		return storeBinder.getPurchases(3, RuntimeEnvironment.getApplication().getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
	}

	private static int savedPremiumCoins(LetterBank player) {
		// Reads the premium coin count saved for the player, to check that a credit reached the
		// database and not only memory.
		return Integer.parseInt(ObjectRegistry.gameDatabase.queryString("PlayerTable", "numPremiumGold",
				"uniqueKey", player.playerId + ""));
	}

	@Test
	public void unpaidStoreReportsBillingUnavailableAndABuyCreditsNothing() {
		// No openStore here, so nothing answers the billing intent.
		run = new GameRun();
		GoogleBilling billing = (GoogleBilling) ObjectRegistry.pixelIAP;
		BillingResult[] setup = new BillingResult[1];
		billing.billingHelper.startSetup(result -> setup[0] = result);
		run.until(() -> setup[0] != null);
		// The setup response is checked directly, before any purchase is tried.
		assertEquals(3, setup[0].getResponse());

		LetterBank player = GameController.currentPlayer;
		int coins = player.bonusCoins;
		billing.purchase(GameController.productId300);
		// The buy shows an alert and leaves the player's coins unchanged.
		run.pass(100);
		assertEquals("Sorry, the market is not avavilable.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(coins, player.bonusCoins);
	}

	@Test
	public void verifiedPurchaseIsConsumedAndCreditedToThePlayer() throws Exception {
		InAppBillingService store = openStore();
		startGameWithStore();
		GoogleBilling billing = (GoogleBilling) ObjectRegistry.pixelIAP;
		LetterBank player = GameController.currentPlayer;
		int coins = player.bonusCoins;
		BillingResult[] consumed = new BillingResult[1];
		// Records the result, then hands it to the game's own consume callback, which is where
		// coins get credited.
		ConsumeFinishedListener handOn = (purchase, result) -> {
			consumed[0] = result;
			billing.consumeCallback.onConsumeFinished(purchase, result);
		};

		// Behind the signature check: a purchase the store never sold is not consumed or credited.
		billing.billingHelper.consumeAsync(new Purchase("inapp", COINS_300, ""), handOn);
		run.until(() -> consumed[0] != null);
		assertEquals(8, consumed[0].getResponse());
		assertEquals(coins, player.bonusCoins);

		// After the store is paid, the same purchase consumes: 300 coins are added in memory and
		// in the database, and the store no longer holds it.
		store.pay(COINS_300, "");
		// Cleared so the next wait sees only the second consume's result.
		consumed[0] = null;
		billing.billingHelper.consumeAsync(new Purchase("inapp", COINS_300, ""), handOn);
		run.until(() -> consumed[0] != null);
		assertTrue(consumed[0].isSuccess());
		assertEquals(coins + 300, player.bonusCoins);
		assertEquals(coins + 300, savedPremiumCoins(player));
		assertEquals(0, ownedInStore());
	}

	@Test
	public void purchaseWhoseSignatureFailsCreditsNothing() throws Exception {
		InAppBillingService store = openStore();
		startGameWithStore();
		Activity activity = run.activity.get();
		LetterBank player = GameController.currentPlayer;
		int coins = player.bonusCoins;

		ObjectRegistry.pixelIAP.purchase(GameController.productId300);
		// purchase starts the store's buy flow with request code 1001, the code the result below
		// must carry to be handled.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		store.pay(COINS_300, FOREIGN_SIGNATURE);
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", COINS_300)
				.putExtra("INAPP_DATA_SIGNATURE", FOREIGN_SIGNATURE);
		// Another request's result (Facebook's) is left to the activity.
		assertFalse(ObjectRegistry.pixelIAP.handleActivityResult(64206, Activity.RESULT_OK, result));
		// Delivered through the activity's protected onActivityResult by reflection, the path the
		// result takes after the store's screen.
		ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", from(int.class, 1001),
				from(int.class, Activity.RESULT_OK), from(Intent.class, result));
		run.pass(200);
		assertEquals(coins, player.bonusCoins);
		assertEquals(coins, savedPremiumCoins(player));
		// Still owned in the store, because a purchase that fails the check is not consumed.
		assertEquals(1, ownedInStore());
	}
}
