/*
 * Drives the full game through GameRun to reach screens that need progress or a trigger: game
 * completed, the rate and invite prompts, the more-levels notice, help and the demo menu's
 * profiles. Each test builds its own GameRun, since one restarts the game and one must register a
 * lifecycle callback before the start. stop() tears down whichever of the two was made. The
 * prompts all use the reward dialog, and its private mode field tells which prompt is up.
 */
package com.wellelia.fourpicsoneword.screens;

import static com.wellelia.fourpicsoneword.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.fourpicsoneword.board.QuestionScreen;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ChildList;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens reached by progress or by trigger: game completed, prompts, more levels, help, demo profiles. */
@RunWith(RobolectricTestRunner.class)
public class ProgressScreensTest {
	private GameRun game;
	/**
	 * Set only by the demo test and kept so that stop() can unregister it; otherwise it would also
	 * run for the activities of later tests.
	 */
	private Application.ActivityLifecycleCallbacks meep;

	@After
	public void stop() {
		if (game != null) game.stop();
		if (meep != null) RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(meep);
	}

	private static GameDialog dialog() { return GameController.rewardDialog; }

	/**
	 * True only while the dialog is up in the given mode; in these tests 3 is the rate prompt, 10
	 * the invite prompt and 2 the delete prompt.
	 */
	private boolean dialogShows(int mode) {
		return dialog().isActive() && GameRun.<Integer>field(dialog(), "mode") == mode;
	}

	/** Opens the card's puzzle, types its answer and takes the victory screen's Continue. */
	private void solveLevel() {
		// Skips the card tap when an earlier Continue already left the next puzzle open.
		if (!GameController.boardView.isActive())
			game.openBoard();
		game.typeAnswer();
		game.next();
	}

	@Test
	public void afterTheLastLevelTheGameCompletedScreenLeadsBackToTheMenu() {
		game = new GameRun();
		LetterBank player = GameController.currentPlayer;
		// The level in play is the last one left.
		player.pool.clear();
		// With both level lists emptied, solving the level in play finishes the profile.
		player.priority.clear();
		solveLevel();
		WinScreen done = GameController.gameCompletedScreen;
		game.until(done::isActive);
		assertTrue(player.hasWon);
		ActionButton out = field(done, "continueButton");
		game.until(() -> out.color.values[3] == 1f);
		// Its picture takes no taps (a tap on it would zoom it on a board it has not got).
		game.tap(field(done, "imageSprite"));
		// The tap on the picture must leave the screen up, so it is this tap on Continue that
		// closes it.
		game.tap(out);
		game.until(() -> !done.isActive() && GameController.mainMenu.isActive());
		assertFalse(GameController.boardView.isActive());
		// The finished profile's card shows its placeholder picture and opens the same screen again.
		QuestionScreen card = field(GameController.mainMenu, "singleCard");
		// Finding the first picture sprite among the card's children shows the placeholder picture
		// is attached.
		assertNotNull(GameRun.<ChildList>field(card, "children").entities.find(card.pictureSprites[0]));
		game.tap(card);
		// Tapping the finished card opens the game-completed screen again instead of a puzzle.
		game.until(done::isActive);
	}

	@Test
	public void enoughLevelsBringTheRatePromptThenTheInvitePrompt() {
		game = new GameRun();
		// Starting from 26 cleared levels, the next win brings up the rate prompt.
		GameController.currentPlayer.levelsComplete = 26;
		solveLevel();
		game.until(() -> dialogShows(3));
		// Accepting opens the store page and stores 100 as numRateAsked, and the next win brings
		// up the invite prompt instead.
		game.tap(field(dialog(), "leftButton"));
		game.until(() -> !dialog().isActive());
		assertEquals("market://details?id=YOUR_PACKAGE_NAME",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertEquals("100", ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "numRateAsked"));
		solveLevel();
		game.until(() -> dialogShows(10));
	}

	@Test
	public void newLevelsAnnounceThemselvesAndReopenAFinishedProfile() {
		game = new GameRun();
		LetterBank player = GameController.currentPlayer;
		// A saved total one lower than the levels now loaded, with an empty pool, no current level
		// and hasWon set, is a profile that was finished when there were fewer levels.
		player.totalLevels = GameController.levels.size() - 1;
		player.pool.clear();
		player.priority.clear();
		player.current = -1;
		player.hasWon = true;
		// A finished profile saved when levels.xml held one level fewer; then the game starts again.
		((GameDatabase) ObjectRegistry.gameDatabase).savePlayer(player);
		// Stopping the game and building a new GameRun repeats the start, which loads this saved
		// profile.
		game.stop();
		game = new GameRun();
		MoreLevelsLayer news = GameController.moreLevelsLayer;
		game.until(news::isActive);
		// Dismissing the notice leaves the menu on top and reopens the profile on the newest
		// level, the last index.
		game.tapWhenShown(field(news, "button"));
		game.until(() -> !news.isActive());
		assertSame(GameController.mainMenu, ObjectRegistry.layerManager.peek());
		LetterBank reopened = GameController.players.get(0);
		assertFalse(reopened.hasWon);
		assertEquals(GameController.levels.size() - 1, reopened.current);
	}

	@Test
	public void helpScreenOpensOnTriggerTwoAndClosesByBackOrTap() {
		game = new GameRun();
		HelpScreen help = GameController.helpScreen;
		// Runs twice: the first pass closes help with the back key, the second with its back
		// button.
		for (int close = 0; close < 2; close++) {
			// Calling onUpdate with 2 directly is the trigger that opens help and hides the menu.
			GameController.mainMenu.onUpdate(2);
			game.until(help::isActive);
			assertFalse(GameController.mainMenu.isActive());
			Component title = field(help, "titleSprite");
			assertTrue("title on screen", GameRun.onScreen(title));
			if (close == 0)
				game.back();
			else
				game.tap(field(help, "backButton"));
			game.until(() -> !help.isActive() && GameController.mainMenu.isActive());
		}
	}

	@Test
	public void demoMenuAddsAndDeletesPlayers() {
		// Registered before GameRun, so onActivityPostCreated runs during the start and sets the
		// platform and the playable-demo flag.
		meep = new Application.ActivityLifecycleCallbacks() {
			// What MainActivity's meep branch sets, in place of its android branch.
			@Override public void onActivityPostCreated(Activity a, Bundle b) {
				PixelEngineSettings.platform = Platform.meep;
				GameController.isPlayableDemo = true;
			}
			@Override public void onActivityCreated(Activity a, Bundle b) { }
			@Override public void onActivityStarted(Activity a) { }
			@Override public void onActivityResumed(Activity a) { }
			@Override public void onActivityPaused(Activity a) { }
			@Override public void onActivityStopped(Activity a) { }
			@Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			@Override public void onActivityDestroyed(Activity a) { }
		};
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(meep);
		game = new GameRun();
		GameScreen2 menu = GameController.mainMenu;
		// In this mode the start saves no profile, and each tap on the player button adds one
		// card.
		assertEquals(0, GameController.players.size());
		ActionButton newPlayer = field(menu, "playerButton");
		// Only the first tap waits for the button to fade in; the second tap follows at once.
		game.tapWhenShown(newPlayer);
		game.until(() -> menu.cards[0] != null);
		game.tap(newPlayer);
		game.until(() -> menu.cards[1] != null);
		assertEquals(2, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().size());

		QuestionScreen first = menu.cards[0];
		// The first card's paperclip opens the delete prompt; accepting removes that profile from
		// memory and from the database, moves the remaining profile to the first card and empties
		// the second.
		game.tap(first.paperclipButton);
		game.until(() -> dialogShows(2));
		game.tap(field(dialog(), "leftButton"));
		game.until(() -> !dialog().isActive());
		assertEquals(1, GameController.players.size());
		assertEquals(1, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().size());
		assertTrue(menu.cards[0] != first && menu.cards[0] != null);
		assertNull(menu.cards[1]);
	}
}
