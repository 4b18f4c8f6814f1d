/*
 * Starts the game through GameRun before each test and stops its threads afterwards, then checks
 * the state the start leaves behind. The main menu must be on top of the layer stack with one
 * saved profile, and the menu's parts must lie within the view. The sound toggle must be stored as
 * a setting, and the back key must end the process.
 */
package com.wellelia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.wellelia.fourpicsoneword.board.QuestionScreen;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** The start through the splash and the loading to the main menu; the menu's sound button and back key. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	private GameRun game;

	@Before
	public void start() {
		game = new GameRun();
	}

	@After
	public void stop() {
		game.stop();
	}

	@Test
	public void startEndsOnTheMainMenuWithTheFirstProfileSaved() {
		// peek gives the top layer, so the menu has to be what the start left showing.
		assertSame(GameController.mainMenu, ObjectRegistry.layerManager.peek());
		ArrayList<LetterBank> saved = ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers();
		assertEquals(1, saved.size());
		assertEquals(GameController.currentPlayer.label, saved.get(0).label);
	}

	@Test
	public void menuShowsTheCardsLabelPaperclipAndSoundButton() {
		QuestionScreen card = GameRun.field(GameController.mainMenu, "singleCard");
		assertTrue("level label", GameRun.onScreen(card.levelLabel));
		assertTrue("paperclip", GameRun.onScreen(card.paperclipButton));
		assertTrue("sound button", GameRun.onScreen(GameRun.field(GameController.mainMenu, "soundButton")));
	}

	@Test
	public void soundButtonTurnsSoundOffAndSavesIt() {
		boolean before = PixelEngineSettings.soundEnabled;
		game.tap(GameRun.field(GameController.mainMenu, "soundButton"));
		// Waits for the flag to flip, whichever way it started, then expects the stored setting to
		// match: "0" if sound was on before, "1" if it was off.
		game.until(() -> PixelEngineSettings.soundEnabled != before);
		assertEquals(before ? "0" : "1",
				ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "sound"));
	}

	@Test
	public void backOnTheMenuEndsTheProcess() {
		game.back();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
