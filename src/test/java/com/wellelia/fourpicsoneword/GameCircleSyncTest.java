/*
 * Checks the achievement and cloud-sync hooks of GameCircleSync with the whole game running under
 * Robolectric. Each test turns syncing on and starts a fresh GameRun. It then swaps in an
 * AchievementsClient that records each progress update by achievement id before passing it on, so
 * the assertions can read what was reported. The first test wins a level by touch, then checks the
 * reported share and the cloud map's copy of the profile. The second fills the cloud map, delivers
 * it, and checks the profile both in memory and in the database.
 */
package com.wellelia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Achievements and the Whispersync cloud copy of the profile, on the amazon build. */
@RunWith(RobolectricTestRunner.class)
public class GameCircleSyncTest {
	private GameRun game;
	/**
	 * Last percentage reported for each achievement id; a later update for the same id overwrites
	 * the earlier one.
	 */
	private final HashMap<String, Float> progress = new HashMap<String, Float>();
	/**
	 * Built at field initialisation, before start() runs; the first test reads this map back and
	 * the second fills it.
	 */
	private final GameDataMap cloud = AmazonGamesClient.getWhispersyncClient().getGameData().getMap("playerData");

	@Before
	public void start() {
		// Set before the game is built, so the whole start runs with syncing on.
		GameCircleSync.enabled = true;
		// A fresh process has no menu yet; the last test's menu was built without the button.
		GameController.mainMenu = null;
		game = new GameRun();
		AmazonGamesClient.reportReady();
		// Replaced only after the activity exists, since the client is built from it; the override
		// records the call and still passes it on.
		GameCircleSync.achievementsClient = new AchievementsClient(game.activity.get()) {
			@Override
			public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent) {
				progress.put(id, percent);
				return super.updateProgress(id, percent);
			}
		};
	}

	@After
	public void stop() {
		GameCircleSync.enabled = false;
		game.stop();
	}

	@Test
	public void wonLevelReportsProgressAndReachesTheCloud() {
		game.openBoard();
		LetterBank player = GameController.currentPlayer;
		int cleared = GameController.countClearedLevels();
		game.typeAnswer();
		game.until(() -> progress.containsKey("25levelscomplete"));
		// Worked case: with 0 levels cleared before the win, the reported share is (0 + 1) * 100 /
		// 25 = 4 percent.
		assertEquals((cleared + 1) * 100f / 25f, progress.get("25levelscomplete"), 0.001f);

		game.next();
		// The cloud copy is read only after Continue has been tapped, and must then match the
		// profile in memory.
		assertEquals(player.levelsComplete, cloud.getLatestNumber("levelsComplete").asInt());
		assertEquals(player.serialize(), cloud.getLatestString("availableLevels").getValue());
	}

	@Test
	public void newerCloudDataReplacesTheProfile() {
		LetterBank local = GameController.currentPlayer;
		// The uniqueKey equals the local playerId and levelsComplete is 4 ahead, so this data
		// describes the same profile with more progress.
		cloud.getLatestNumber("uniqueKey").set(local.playerId);
		cloud.getLatestString("playerName").set("Cloud player");
		cloud.getLatestNumber("totalLevel").set(GameController.levels.size());
		cloud.getLatestNumber("currentLevel").set(local.current);
		cloud.getLatestNumber("levelsComplete").set(local.levelsComplete + 4);
		cloud.getLatestString("availableLevels").set(local.serialize());
		cloud.getLatestNumber("numGold").set(555);
		cloud.getLatestNumber("numPremiumGold").set(7);
		AmazonGamesClient.getWhispersyncClient().receiveCloudData();
		// Gives the receive handling 200 ms of engine and looper time before the checks.
		game.pass(200);

		assertEquals(local.levelsComplete + 4, GameController.currentPlayer.levelsComplete);
		assertEquals("Cloud player", GameController.currentPlayer.label);
		// Read from the database, so the coin counts show the cloud values were saved and not only
		// held in memory.
		LetterBank saved = ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers().get(0);
		assertEquals(555, saved.coins);
		assertEquals(7, saved.bonusCoins);
		assertTrue(GameController.mainMenu.isActive());
	}
}
