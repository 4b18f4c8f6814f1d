/*
 * Checks the levels file, the letter tiles and the coin purse against a real GameDatabase without
 * starting the game. Setup points ObjectRegistry at the Robolectric application, opens the
 * database, gives GameController a plain GameScreen and loads the levels through LevelLoader.
 */
package com.wellelia.fourpicsoneword.levels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.levels.loader.LevelLoader;
import com.wellelia.fourpicsoneword.screens.GameScreen;
import com.wellelia.pixelengine.ObjectRegistry;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The levels file, the letter tiles and the coin purse. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	@Before
	public void openDatabase() {
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.resources = ObjectRegistry.context.getResources();
		ObjectRegistry.gameDatabase = new GameDatabase(ObjectRegistry.context, 2);
		GameController.boardView = new GameScreen();
		GameController.levels = LevelLoader.loadLevels();
	}

	@Test
	public void levelsLoadWithTwelveTilesHoldingTheAnswer() {
		assertTrue(GameController.levels.size() >= 3);
		// Every level needs four pictures, an answer of 1 to 12 capital letters, and 12 tiles that
		// hold each answer letter at least as often as the answer uses it.
		for (Level level : GameController.levels) {
			assertEquals(4, level.pictures.size());
			assertTrue(level.answer, level.answer.matches("[A-Z]{1,12}"));
			level.loadLetters();
			assertEquals(12, level.letters.length);
			String rest = new String(level.letters);
			for (char c : level.answer.toCharArray()) {
				assertTrue(level.answer + " in " + level.getLetters(), rest.indexOf(c) >= 0);
				// Removing each matched letter once also checks counts: an answer with a double
				// letter needs two matching tiles.
				rest = rest.replaceFirst(String.valueOf(c), "");
			}
			char[] stored = level.letters;
			// Clears the tiles so that the second load has to restore them, which shows the first
			// load stored them.
			level.letters = new char[12];
			level.loadLetters();
			assertArrayEquals("tiles come back from LevelTable", stored, level.letters);
		}
	}

	@Test
	public void spendingTakesRegularCoinsFirstAndRefusesWhenShort() {
		// Starts from an empty list, so the new player is the only one saved and get(0) after
		// loading finds it.
		GameController.players = new ArrayList<LetterBank>();
		LetterBank player = GameController.createNewPlayer();
		player.coins = 5;
		player.bonusCoins = 10;

		// Worked case: with 5 regular and 10 bonus coins, spending 8 takes all 5 regular and then
		// 3 bonus, leaving 0 and 7; a second spend of 8 is more than 7, so it is refused and
		// nothing is taken.
		assertTrue(player.spendCoins(8));
		assertEquals(0, player.coins);
		assertEquals(7, player.bonusCoins);
		assertFalse(player.spendCoins(8));
		assertEquals(7, player.getTotalCoins());

		// Reloading shows that spending also saved the profile.
		LetterBank saved = ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0);
		assertEquals(0, saved.coins);
		assertEquals(7, saved.bonusCoins);
	}
}
