/*
 * Plays the screens as the game joins them, with one GameRun per test: the hint dialogs on the
 * puzzle, the back key, start over from the menu card, and the victory screen's Continue.
 * openDialog taps a board button and waits for the reward dialog in the given mode, and accept
 * taps the dialog's left button and waits for it to close. Costs come from GameController and are
 * checked against the profile's total coins.
 */
package com.wellelia.fourpicsoneword.screens;

import static com.wellelia.fourpicsoneword.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.fourpicsoneword.board.AnswerBoard;
import com.wellelia.fourpicsoneword.board.LetterTile;
import com.wellelia.fourpicsoneword.board.QuestionScreen;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens as the game joins them: hint dialogs, back key, start over, victory. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private GameRun game;
	/**
	 * Looks the dialog up on each call rather than storing it.
	 */
	private final GameDialog dialog() { return GameController.rewardDialog; }

	@Before
	public void start() {
		game = new GameRun();
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * The mode shows which dialog the tap opened: here 0 is reveal, 1 remove letters, 5 and 4 the
	 * coin offers when coins run short, and 7 start over.
	 */
	private void openDialog(AnswerBoard board, String button, int mode) {
		game.tap(field(board, button));
		game.until(() -> dialog().isActive() && GameRun.<Integer>field(dialog(), "mode") == mode);
	}

	private void accept() {
		game.tap(field(dialog(), "leftButton"));
		game.until(() -> !dialog().isActive());
	}

	@Test
	public void revealLetterSpendsCoinsElseOffersCoins() {
		AnswerBoard board = game.openBoard();
		LetterBank player = GameController.currentPlayer;
		int coins = player.getTotalCoins();
		// With enough coins the reveal button opens mode 0, and accepting charges
		// revealLetterCost.
		openDialog(board, "revealButton", 0);
		accept();
		assertEquals(coins - GameController.revealLetterCost, player.getTotalCoins());
		String[] typed = field(board, "typedLetters");
		int revealed = 0;
		// Exactly one slot must be filled, and it must hold the answer's letter at that same
		// index.
		for (int i = 0; i < typed.length; i++) {
			if (typed[i] != null) {
				revealed++;
				assertEquals(GameController.currentLevel.answer.substring(i, i + 1), typed[i]);
			}
		}
		assertEquals(1, revealed);

		// With no coins the same button brings the purchase offer; opening it twice checks that
		// the panel's height does not change between showings.
		player.coins = player.bonusCoins = 0;
		openDialog(board, "revealButton", 5);
		Component panel = field(dialog(), "panel");
		float height = panel.scale.getY();
		game.back();
		openDialog(board, "revealButton", 5);
		assertEquals("the purchase panel keeps its size", height, panel.scale.getY(), 0f);
		game.back();
		// With purchases off the offer becomes mode 4, whose centre button closes it without
		// granting any coins.
		PixelEngineSettings.iapEnabled = false;
		openDialog(board, "revealButton", 4);
		game.tap(dialog().centerButton);
		game.until(() -> !dialog().isActive());
		assertEquals(0, player.getTotalCoins());
	}

	@Test
	public void removeWrongLettersKeepsOnlyTheAnswersTiles() {
		AnswerBoard board = game.openBoard();
		int coins = GameController.currentPlayer.getTotalCoins();
		// Accepting charges removeLettersCost and leaves exactly as many available tiles as the
		// answer has letters, each of them found in the answer.
		openDialog(board, "clearButton", 1);
		accept();
		assertEquals(coins - GameController.removeLettersCost, GameController.currentPlayer.getTotalCoins());
		String answer = GameController.currentLevel.answer;
		int kept = 0;
		for (LetterTile tile : GameRun.<LetterTile[]>field(board, "tiles")) {
			if (tile.available) {
				kept++;
				assertTrue(tile.getLetter(), answer.contains(tile.getLetter()));
			}
		}
		assertEquals(answer.length(), kept);
	}

	@Test
	public void cancelClosesTheDialogAndKeepsCoinsAndLetters() {
		AnswerBoard board = game.openBoard();
		int coins = GameController.currentPlayer.getTotalCoins();
		openDialog(board, "clearButton", 1);
		// The middle button cancels, so no coins are spent and every tile stays available.
		game.tap(field(dialog(), "middleButton"));
		game.until(() -> !dialog().isActive());
		assertEquals(coins, GameController.currentPlayer.getTotalCoins());
		for (LetterTile tile : GameRun.<LetterTile[]>field(board, "tiles"))
			assertTrue(tile.getLetter(), tile.available);
	}

	@Test
	public void backKeyClosesTheDialogThenTheBoard() {
		openDialog(game.openBoard(), "revealButton", 0);
		// Back closes the dialog first and leaves the board on top; a second back closes the board
		// and brings back the menu.
		game.back();
		game.until(() -> !dialog().isActive());
		assertSame(GameController.boardView, ObjectRegistry.layerManager.peek());
		game.back();
		game.until(() -> !GameController.boardView.isActive());
		assertTrue(GameController.mainMenu.isActive());
		assertSame(GameController.mainMenu, ObjectRegistry.layerManager.peek());
	}

	@Test
	public void startOverGivesAFreshProfileWithThePremiumCoins() {
		LetterBank old = GameController.currentPlayer;
		// Progress and coins are set on the old profile, and start over (mode 7) must carry over
		// only the 7 bonus coins.
		old.levelsComplete = 2;
		old.coins = 3;
		old.bonusCoins = 7;
		QuestionScreen card = field(GameController.mainMenu, "singleCard");
		game.tap(card.paperclipButton);
		game.until(() -> dialog().isActive() && GameRun.<Integer>field(dialog(), "mode") == 7);
		accept();
		// Waits for both the new profile object and its carried bonus coins before reading them.
		game.until(() -> GameController.currentPlayer != old && GameController.currentPlayer.bonusCoins == 7);
		LetterBank fresh = GameController.currentPlayer;
		assertEquals(0, fresh.levelsComplete);
		// 87 is the 80 coins of a new profile plus the 7 bonus coins carried over; the old regular
		// coins and progress are dropped.
		assertEquals(87, fresh.getTotalCoins());
		assertEquals(1, GameController.players.size());
		ArrayList<LetterBank> saved = ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers();
		assertEquals(1, saved.size());
		assertEquals(fresh.playerId, saved.get(0).playerId);
		assertEquals(7, saved.get(0).bonusCoins);
	}

	@Test
	public void victoryContinueCountsTheLevelAndOpensTheNext() {
		game.openBoard();
		LetterBank player = GameController.currentPlayer;
		String answer = GameController.currentLevel.answer;
		int coins = player.getTotalCoins();
		VictoryScreen victory = game.typeAnswer();
		// The victory screen's letters, all shown once Continue is, take no taps.
		game.until(() -> GameRun.<ActionButton>field(victory, "continueButton").color.values[3] == 1f);
		// The tap on a victory letter must change nothing, so it is Continue that counts the
		// level.
		game.tap(GameRun.<LetterTile[]>field(victory, "letterTiles")[0]);
		game.next();
		assertEquals(1, player.levelsComplete);
		// The win adds 3 coins, and the new count of cleared levels is also saved to the database.
		assertEquals(coins + 3, player.getTotalCoins());
		assertNotEquals(answer, GameController.currentLevel.answer);
		assertTrue(GameController.boardView.isActive());
		assertEquals(1, ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0).levelsComplete);
	}
}
