/*
 * Drives a running game under Robolectric to check the Facebook reward paths: sharing the current
 * word, inviting friends from the reveal dialog, and the main-menu like button. Each test gets a
 * fresh GameRun in start, which stop ends. signIn opens a session and answers its authorize
 * request with RESULT_OK. webDialog waits until a WebDialog shows, so a test can complete it with
 * a result bundle or cancel it. Coins are checked both on the live player and on the players
 * loaded back from the game database.
 */
package com.wellelia.fourpicsoneword;

import static com.wellelia.fourpicsoneword.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.wellelia.fourpicsoneword.board.AnswerBoard;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.Promotion.MyWebView;
import com.wellelia.pixelengine.ui.ActionButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing the word, inviting friends and liking the page, against the Facebook stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private GameRun game;

	@Before
	public void start() {
		game = new GameRun();
	}

	@After
	public void stop() {
		game.stop();
	}

	private void signIn() {
		Activity activity = game.activity.get();
		Session.openActiveSession(activity, true, null)
				.onActivityResult(activity, Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE, Activity.RESULT_OK, null);
	}

	private WebDialog webDialog() {
		game.until(() -> ShadowDialog.getLatestDialog() instanceof WebDialog && ShadowDialog.getLatestDialog().isShowing());
		return (WebDialog) ShadowDialog.getLatestDialog();
	}

	private static Bundle result(String key) {
		Bundle values = new Bundle();
		// Holds a single value under the given key; the tests pass post_id for a share and request
		// for an invite.
		values.putString(key, "1234");
		return values;
	}

	private void openDialog(ActionButton button, int mode) {
		game.tap(button);
		// Waits until the reward dialog is active and in the wanted mode; the tests expect 8 after
		// the Facebook button and 5 after the reveal button.
		game.until(() -> GameController.rewardDialog.isActive() && GameRun.<Integer>field(GameController.rewardDialog, "mode") == mode);
	}

	@Test
	public void sharedWordGivesCoinsOncePerLevelAndHidesTheButton() {
		AnswerBoard board = game.openBoard();
		signIn();
		LetterBank player = GameController.currentPlayer;
		int coins = player.coins;
		ActionButton facebookButton = field(board, "facebookButton");
		openDialog(facebookButton, 8);
		game.tap(GameController.rewardDialog.centerButton);
		webDialog().complete(result("post_id"), null);
		assertEquals(coins + GameController.shareRewardCoins, player.coins);
		assertTrue(player.wordShared);
		assertFalse(facebookButton.enabled);
		// Reads the first stored player back, which checks that the reward was saved and not only
		// added in memory.
		assertEquals(coins + GameController.shareRewardCoins, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0).coins);

		// Shares again on the same level; the unchanged coin count checks that the reward is paid
		// once per level.
		FacebookHelper.shareWord();
		webDialog().complete(result("post_id"), null);
		assertEquals(coins + GameController.shareRewardCoins, player.coins);
	}

	@Test
	public void invitePaysOnlyWhenRequestsWereSent() {
		AnswerBoard board = game.openBoard();
		signIn();
		LetterBank player = GameController.currentPlayer;
		player.coins = player.bonusCoins = 0;
		openDialog(field(board, "revealButton"), 5);
		ActionButton inviteButton = field(GameController.rewardDialog, "lowerButton");

		game.tap(inviteButton);
		// Cancelling must leave coins at zero and the invited flag unset; pass(100) gives the game
		// time first, so a late reward would show up before the checks.
		webDialog().cancel();
		game.pass(100);
		assertEquals(0, player.getTotalCoins());
		assertFalse(PlatformUtils.getBoolean(FacebookHelper.invitedFlagKey, false));

		game.tap(inviteButton);
		webDialog().complete(result("request"), null);
		assertTrue(PlatformUtils.getBoolean(FacebookHelper.invitedFlagKey, false));
		assertEquals(GameController.inviteRewardCoins, player.coins);
		assertEquals(GameController.inviteRewardCoins, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0).coins);
		game.until(() -> !GameController.rewardDialog.isActive());
	}

	@Test
	public void likePageOpensTheAppElseTheWebPage() {
		ActionButton likeButton = field(GameController.mainMenu, "facebookButton");
		game.tap(likeButton);
		Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", app.getDataString());

		// From here an intent that no activity resolves is not started, so the second tap is
		// expected to fall back to MyWebView, which loads the address from its url extra.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		game.tap(likeButton);
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), web.getComponent().getClassName());
		MyWebView page = Robolectric.buildActivity(MyWebView.class, web).setup().get();
		// MyWebView puts its WebView into the content frame as the only child, so child 0 is that
		// view.
		WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://touch.facebook.com/pages/x/YOUR_FACEBOOK_PAGE_ID", shadowOf(view).getLastLoadedUrl());
	}
}
