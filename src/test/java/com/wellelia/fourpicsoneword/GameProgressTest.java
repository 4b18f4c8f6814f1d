/*
 * Exercises the profile's life in the database without a screen. Setup points ObjectRegistry at
 * the Robolectric application, a fresh GameDatabase and stub screens, then loads the levels and
 * the players. The GameScreen stub only loads a level's letters, and the WinScreen stub only flags
 * that it was shown, which the last test reads. Each check goes through reopen(), so the
 * assertions see what was written to the database, not what sits in memory.
 */
package com.wellelia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.fourpicsoneword.screens.GameScreen;
import com.wellelia.fourpicsoneword.screens.WinScreen;
import com.wellelia.pixelengine.ObjectRegistry;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile's life in the database: first launch, level progression, the end. */
@RunWith(RobolectricTestRunner.class)
public class GameProgressTest {

	/**
	 * A one-element array so the anonymous WinScreen can set it; it stays false until show() is
	 * called.
	 */
	private final boolean[] gameCompletedShown = new boolean[1];

	@Before
	public void openGame() {
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.resources = ObjectRegistry.context.getResources();
		ObjectRegistry.gameDatabase = new GameDatabase(ObjectRegistry.context, 2);
		ObjectRegistry.gameLoop = new GameLoadingScreen();
		// The puzzle and game-completed screens need a laid-out GL scene: only their model part runs.
		GameController.boardView = new GameScreen() {
			@Override
			public void loadLevel(Level level) {
				level.loadLetters();
			}
		};
		GameController.gameCompletedScreen = new WinScreen() {
			@Override
			public void show() {
				gameCompletedShown[0] = true;
			}
		};
		GameController.loadLevels();
		GameController.loadPlayers();
	}

	/**
	 * Closes the shared database and opens a new one on the same context, returning the profiles
	 * as a fresh load reads them.
	 */
	private static ArrayList<LetterBank> reopen() {
		ObjectRegistry.gameDatabase.close();
		ObjectRegistry.gameDatabase = new GameDatabase(ObjectRegistry.context, 2);
		return ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers();
	}

	private static String setting(String key) {
		return ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", key);
	}

	@Test
	public void firstLaunchSeedsSettingsAndSavesTheFirstProfile() {
		assertEquals("1", setting("firstLaunch"));
		assertEquals("1", setting("sound"));
		assertEquals("0", setting("numRateAsked"));
		// Asking for a pool name that has no row gives -1.
		assertEquals(-1, ObjectRegistry.gameDatabase.getSuperPoolCount("objectPool", "Missing"));

		ArrayList<LetterBank> players = reopen();
		assertEquals(1, players.size());
		LetterBank player = players.get(0);
		assertEquals("Player 1", player.label);
		assertEquals(80, player.getTotalCoins());
		assertEquals(0, player.levelsComplete);
		// Answers in the keyword list come first, in its order: PLANE, LEAF, BALL, then the rest.
		assertEquals("PLANE", GameController.levels.get(player.current).answer);
	}

	@Test
	public void completingLevelsCountsThemUntilTheProfileIsFinished() {
		// Selects the profile's current level first, so completeCurrentLevel has a level in play.
		GameController.selectLevel(GameController.currentPlayer.current);
		GameController.completeCurrentLevel();
		LetterBank player = reopen().get(0);
		assertEquals(1, player.levelsComplete);
		assertEquals("LEAF", GameController.levels.get(player.current).answer);
		assertFalse(player.hasWon);

		// Two more wins clear LEAF and BALL, leaving SUN in play, and the game-completed screen
		// must not have shown yet.
		GameController.completeCurrentLevel();
		GameController.completeCurrentLevel();
		assertEquals("SUN", GameController.currentLevel.answer);
		assertFalse(gameCompletedShown[0]);
		// Clearing the fourth level finishes the profile: the completed screen shows, and after a
		// reload levelsComplete is 4, hasWon is set and current is -1.
		GameController.completeCurrentLevel();
		assertTrue(gameCompletedShown[0]);

		player = reopen().get(0);
		assertEquals(4, player.levelsComplete);
		assertTrue(player.hasWon);
		assertEquals(-1, player.current);
	}
}
