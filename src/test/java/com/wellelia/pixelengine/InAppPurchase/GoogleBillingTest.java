package com.wellelia.pixelengine.InAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameSetup;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.sound.SoundCache;
import com.wellelia.pixelengine.sound.SoundPoolManager;
import com.wellelia.pixelengine.util.Logger;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Buying coins through GameSetup's Google billing against the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {
	private static final String COINS_300 = "{\"orderId\":\"order-1\",\"productId\":\"4picscoins300\","
			+ "\"purchaseToken\":\"token-1\"}";
	private final Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
			.setPackage("com.android.vending");
	private Activity activity;
	private IInAppBillingService storeBinder;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ObjectRegistry.gameActivity = activity;
		PixelEngineSettings.platform = Platform.android;
		PixelEngineSettings.iapEnabled = true;
		Logger.setEnabled(true);
	}

	/** The test's own call: the Play store is installed and its billing service can be bound. */
	private InAppBillingService openStore() {
		InAppBillingService store = Robolectric.setupService(InAppBillingService.class);
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = shadowOf(activity.getPackageManager())
				.addServiceIfNotPresent(new ComponentName("com.android.vending", "InAppBillingService"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName("com.android.vending", "InAppBillingService"), store.onBind(bind));
		storeBinder = IInAppBillingService.Stub.asInterface(store.onBind(bind));
		return store;
	}

	/** The game's set-up as initGame and the loading screen run it: billing starts, sounds and
	 * levels load, the first player is made and saved. */
	private LetterBank startGame() {
		ObjectRegistry.soundSystem = new SoundPoolManager(activity);
		ObjectRegistry.inputManager = new SoundCache();
		new GameSetup(activity).onReady();
		SoundEffects.loadSounds();
		GameController.loadLevelPacks();
		GameController.loadSessions();
		return GameController.currentSession;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int savedPremiumCoins(LetterBank player) {
		return Integer.parseInt(ObjectRegistry.gameDatabase.queryString("PlayerTable", "numPremiumGold",
				"uniqueKey", player.levelId + ""));
	}

	@Test
	public void unpaidStoreReportsBillingUnavailableAndABuyCreditsNothing() throws Exception {
		LetterBank player = startGame();
		int coins = player.bonusCoins;
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("PixelEngine").stream().anyMatch(
				log -> log.msg.startsWith("Problem setting up in-app billing") && log.msg.contains("(response 3)")));

		ObjectRegistry.pixelIAP.purchase(GameController.productId300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sorry, the market is not avavilable.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(coins, player.bonusCoins);
	}

	@Test
	public void verifiedPurchaseIsConsumedAndCreditedToThePlayer() throws Exception {
		InAppBillingService store = openStore();
		Inventory shared = BillingService.getInventory();
		LetterBank player = startGame();
		waitFor(() -> BillingService.getInventory() != shared);
		GoogleBilling billing = (GoogleBilling) ObjectRegistry.pixelIAP;
		int coins = player.bonusCoins;
		BillingResult[] consumed = new BillingResult[1];
		ConsumeFinishedListener handOn = (purchase, result) -> {
			consumed[0] = result;
			billing.consumeCallback.onConsumeFinished(purchase, result);
		};

		// Behind the signature check: a purchase the store never sold is not consumed or credited.
		billing.billingHelper.consumeAsync(new Purchase("inapp", COINS_300, ""), handOn);
		waitFor(() -> consumed[0] != null);
		assertEquals(8, consumed[0].getResponse());
		assertEquals(coins, player.bonusCoins);

		store.pay(COINS_300, "");
		consumed[0] = null;
		billing.billingHelper.consumeAsync(new Purchase("inapp", COINS_300, ""), handOn);
		waitFor(() -> consumed[0] != null);
		assertTrue(consumed[0].isSuccess());
		assertEquals(coins + 300, player.bonusCoins);
		assertEquals(coins + 300, savedPremiumCoins(player));
		assertTrue(storeBinder.getPurchases(3, activity.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void purchaseWhoseSignatureFailsCreditsNothing() throws Exception {
		InAppBillingService store = openStore();
		Inventory shared = BillingService.getInventory();
		LetterBank player = startGame();
		waitFor(() -> BillingService.getInventory() != shared);
		int coins = player.bonusCoins;

		ObjectRegistry.pixelIAP.purchase(GameController.productId300);
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		store.pay(COINS_300, "c2lnbmVkIGJ5IHNvbWVvbmUgZWxzZQ==");
		Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", COINS_300)
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVkIGJ5IHNvbWVvbmUgZWxzZQ==");
		// Another activity's result (Facebook's) is not taken.
		assertFalse(ObjectRegistry.pixelIAP.handleActivityResult(64206, Activity.RESULT_OK, result));
		assertTrue(ObjectRegistry.pixelIAP.handleActivityResult(1001, Activity.RESULT_OK, result));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(coins, player.bonusCoins);
		assertEquals(coins, savedPremiumCoins(player));
		assertEquals(1, storeBinder.getPurchases(3, activity.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").size());
	}
}
