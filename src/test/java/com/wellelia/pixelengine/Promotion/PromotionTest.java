/*
 * Runs the cross-promotion feature against an HTTP server on loopback that serves one promoted
 * game as JSON, plus a 64x64 PNG image for it. start points PromoManager.serverUrl at that server,
 * clears the static bar and promotion, and starts a GameRun, waiting until both are built again.
 * The tests cover each route to the store page (bar item, more-games list, dialog), that the list
 * and image are cached on disk for use without the server, and the coin reward for installing a
 * promoted or monitored game. PromoManager's statics outlive a test, so stop resets the URL.
 */
package com.wellelia.pixelengine.Promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.TextCallback;
import com.wellelia.pixelengine.util.LinkedObjectList;
import com.wellelia.pixelengine.util.Vector2;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Cross-promotion from a stand-in promotion server on loopback: list, images, bar, dialog, reward. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * Used as both package name and market ID, so every store link ends in it.
	 */
	private static final String GAME = "com.example.wordgame";
	private HttpServer server;
	private GameRun game;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		serve("/promotions", ("[{\"name\":\"Word Game\",\"packageName\":\"" + GAME + "\",\"marketID\":\"" + GAME
				+ "\",\"mediaURL\":\"" + base + "/img/Wordgame.png\",\"isFree\":true,\"freeMessages\":\"Free today\"}]")
				.getBytes(StandardCharsets.UTF_8));
		// A blank image encoded as PNG, enough to be decoded into a bitmap and cached.
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		serve("/img/Wordgame.png", png.toByteArray());
		server.start();
		PromoManager.serverUrl = base + "/promotions";
		// Cleared so the wait below passes only once this run has built them again.
		PromoManager.promoBar = null;
		GameController.promotion = null;
		game = new GameRun();
		game.until(() -> GameController.promotion != null && PromoManager.promoBar != null);
	}

	private void serve(String path, byte[] body) {
		// Each handler sends status 200 with the exact body length and closes the body to end the
		// exchange.
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@After
	public void stop() {
		game.stop();
		server.stop(0);
		// Reset so no later test uses the address of this stopped server.
		PromoManager.serverUrl = "";
	}

	@Test
	public void serverListIsCachedAndLaterUsedWithoutServer() {
		assertSame(PromoManager.promoBar, GameRun.field(GameController.mainMenu, "promotion"));
		assertEquals(GAME, PromoManager.promoLists.get(0).get("packageName"));
		// The image is cached under Wordgamepng, the file name Wordgame.png without its dot.
		assertTrue(ObjectRegistry.diskCache.getString("promotionjson").contains(GAME));
		assertNotNull(ObjectRegistry.diskCache.getBitmap("Wordgamepng"));

		// With the server gone and the in-memory list dropped, registering must rebuild the list
		// from the disk cache.
		server.stop(0);
		PromoManager.serverUrl = "";
		PromoManager.promoLists = null;
		final boolean[] ran = new boolean[1];
		PromotionManager.register(new Callback() {
			@Override
			public void invoke() {
				ran[0] = true;
			}
		});
		game.until(() -> ran[0]);
		assertNull(PromoManager.promoCache);
		assertEquals(GAME, PromoManager.promoLists.get(0).get("packageName"));
	}

	@Test
	public void barItemOpensTheStorePage() {
		PromotionBar bar = PromoManager.promoBar;
		Vector2 hidden = GameRun.field(bar, "hiddenPosition"), shown = GameRun.field(bar, "shownPosition");
		// The bar starts hidden; its toggle slides it to the shown position before an item is
		// tapped.
		game.until(() -> bar.position.y == hidden.y);
		game.tap(GameRun.field(bar, "toggleSprite"));
		game.until(() -> bar.position.y == shown.y);
		// Items are read by reflection; the head is the single promoted game.
		LinkedObjectList<?> items = GameRun.field(GameRun.field(bar, "promoContainer"), "items");
		game.tap((SceneNode) items.getHead().value);
		assertEquals("market://details?id=" + GAME,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreGamesListOpensTheStorePage() {
		// onUpdate(4) on the main menu starts an activity; its intent is used to build
		// PromotionActivity.
		GameController.mainMenu.onUpdate(4);
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The list is the first child of the activity's content view, with one row per promoted
		// game.
		ListView list = (ListView) ((ViewGroup) Robolectric.buildActivity(PromotionActivity.class, more).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("market://details?id=" + GAME,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void installedPromotedGameRewardsEveryProfileOnce() {
		PromoManager.promoRequested = true;
		GameController.promotion.show();
		// The dialog's positive button opens the store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.pass(100);
		assertEquals("market://details?id=" + GAME,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Coin counts of every profile before the install, to measure the reward.
		int[] coins = new int[GameController.players.size()];
		for (int i = 0; i < coins.length; i++) coins[i] = GameController.players.get(i).coins;
		PackageInfo installed = new PackageInfo();
		installed.packageName = GAME;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = GAME;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// show runs twice after the install, yet each profile gains promoRewardCoins only once.
		GameController.promotion.show();
		GameController.promotion.show();
		for (int i = 0; i < coins.length; i++) {
			LetterBank player = GameController.players.get(i);
			assertEquals(coins[i] + GameController.promoRewardCoins, player.coins);
		}
		// The first profile's reward is also saved, as loadPlayers reads it back from the
		// database.
		assertEquals(coins[0] + GameController.promoRewardCoins, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0).coins);
	}

	@Test
	public void monitoredGameNoLongerListedStillRewardsWhenInstalled() {
		String oldGame = "com.example.oldgame";
		// The old game is saved as monitored in a comma-ended list but is not in the server's
		// list.
		PlatformUtils.putString("monitorPackageNames", oldGame + ",");
		PackageInfo installed = new PackageInfo();
		installed.packageName = oldGame;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = oldGame;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		final List<String> rewarded = new ArrayList<String>();
		// Building a PromotionManager checks the monitored packages; the callback gets each
		// rewarded package name, here only the old game.
		new PromotionManager(PromoManager.promoLists, new TextCallback() {
			@Override
			public void accept(String text) {
				rewarded.add(text);
			}
		}, 5, 0.05f, "");
		assertEquals(Arrays.asList(oldGame), rewarded);
	}
}
