package com.wellelia.fourpicsoneword;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.database.GameDatabaseHelper;
import com.wellelia.pixelengine.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Game database; PlayerTable holds one row per player, keyed by uniqueKey, mapped onto LetterBank
 * fields (uniqueKey is playerId, playerName is label, totalLevel is totalLevels, isWordShared is
 * wordShared).
 */
public class GameDatabase extends GameDatabaseHelper {
	private ContentValues[] playerValues;
	private ContentValues[] levelValues;

	public GameDatabase(Context context, int version) {
		super(context, version);
	}

	@Override
	protected void createTables(SQLiteDatabase db) {
		runStatementResource(R.string.InitializeSettingData, db);
	}

	@Override
	protected void createDebugData(SQLiteDatabase db) {
		runStatementResource(R.string.CreateGameDatabase, db);
	}

	@Override
	protected void deleteDebugData(SQLiteDatabase db) {
		runStatementResource(R.string.DeleteGameDatabase, db);
	}
	
	/**
	 * Runs after upgradeDebugData has read the old rows into memory, and re-inserts them into the
	 * recreated tables.
	 */
	@Override
	protected void upgradeTables(SQLiteDatabase db, int oldVersion) {
		insertRows(db, "PlayerTable", playerValues);
		insertRows(db, "LevelTable", levelValues);
		Logger.error("Database", "Restoring Database");
	}

	@Override
	protected void upgradeDebugData(SQLiteDatabase db, int oldVersion) {
		// Version 1 tables lack numPremiumGold and isWordShared, so only the shared columns are
		// read.
		if (oldVersion <= 1) {
			String fields = " uniqueKey, playerName, currentLevel, levelsComplete, availableLevels, totalLevel, numGold, hasWon";
			playerValues = queryRows(db, "PlayerTable", fields);
		} else {
			String fields = " uniqueKey, playerName, currentLevel, levelsComplete, availableLevels, totalLevel, numGold, hasWon, numPremiumGold, isWordShared";
			playerValues = queryRows(db, "PlayerTable", fields);
		}
		String fields = " uniqueKey, keys";
		levelValues = queryRows(db, "LevelTable", fields);
		Logger.error("Database", "Saving Database");
	}

	/**
	 * A playerId of -1 marks a new player: it gets MAX(uniqueKey)+1 as key and "Player N" as label
	 * and is inserted; otherwise the row is updated. Returns false only when the max query yields
	 * no row.
	 */
	public boolean savePlayer(LetterBank player) {
		boolean success = false;
		
		boolean insert = false;
		if(player.playerId == -1) {
			Cursor cursor = readableDb.rawQuery("SELECT MAX(uniqueKey) FROM PlayerTable", null);
			if(cursor.moveToFirst()) {
				int playerId = cursor.getInt(0);
				playerId++;
				if(!cursor.isClosed()) cursor.close();
				// playerId and label are written back into the player, so later saves update
				// instead of inserting.
				player.playerId = playerId;
				player.label = "Player " + playerId;
				insert = true;
			} else {
				return success;
			}
		}
		ContentValues values = new ContentValues();
		
		values.put("uniqueKey", "" + player.playerId);
		values.put("playerName", player.label);
		values.put("currentLevel", player.current);
		values.put("levelsComplete", player.levelsComplete);
		values.put("availableLevels", player.serialize());
		values.put("totalLevel", player.totalLevels);
		values.put("numGold", player.coins);
		values.put("numPremiumGold", player.bonusCoins);
		values.put("hasWon", (player.hasWon ? 1 : 0));
		values.put("isWordShared", (player.wordShared ? 1 : 0));
		if(insert) {
			insertRow("PlayerTable", values);
		} else {
			saveRow("PlayerTable", values);
		}
		
		success = true;
		return success;
	}

	public void updateWordShared(LetterBank player) {
		ContentValues values = new ContentValues();
		
		values.put("uniqueKey", "" + player.playerId);
		values.put("isWordShared", (player.wordShared ? 1 : 0));
		saveRow("PlayerTable", values);
		
		GameCircleSync.updateWordSharedInCloud(player);
	}

	public void deletePlayer(LetterBank player) {
		deleteRows("PlayerTable", "uniqueKey", "" + player.playerId);
		
		GameCircleSync.resetLevelsInCloud(player);
	}

	/**
	 * Loads every player row; columns missing from older schemas default to 0, and each player is
	 * re-saved when its level list was extended or its current level was unset.
	 */
	public ArrayList<LetterBank> loadPlayers() {
		HashMap<String, String>[] dataArray = queryMaps("PlayerTable");
		ArrayList<LetterBank> players = new ArrayList<LetterBank>();
		boolean refreshLevels = false;
		for (HashMap<String, String> data : dataArray) {
			boolean save = false;
			int playerId = Integer.parseInt(data.get("uniqueKey"));
			String label = data.get("playerName");
			int totalLevels = Integer.parseInt(data.get("totalLevel"));
			int current = Integer.parseInt(data.get("currentLevel"));
			int levelsComplete = Integer.parseInt(data.get("levelsComplete"));
			int coins = Integer.parseInt(data.get("numGold"));
			String bonusCoinText = data.get("numPremiumGold");
			if (bonusCoinText == null)
				bonusCoinText = "0";
			int bonusCoins = Integer.parseInt(bonusCoinText);
			int hasWon = Integer.parseInt(data.get("hasWon"));
			String wordSharedText = data.get("isWordShared");
			if (wordSharedText  == null)
				wordSharedText ="0";
			int wordShared = Integer.parseInt(wordSharedText);
			String order = data.get("availableLevels");
			
			// When levels were added since the last save, indices from totalLevels up to the
			// level count are appended; a won game restarts the list with only those new indices.
			// Example: totalLevels 3, 5 levels appends indices for 3 and 4.
			if(totalLevels < GameController.levels.size()) {
				if(hasWon == 1) {
					// start the level list over if the game was won
					order = "";
					hasWon = 0;
				}
				order = order 
						+ GameController.buildLevelIndexList(totalLevels, GameController.levels.size());
				totalLevels = GameController.levels.size();
				refreshLevels = true;
				GameController.mainMenu.startFade();
				save = true;
			}
			
			LetterBank player = new LetterBank();
			
			player.parseIndices(order);
			player.playerId = playerId;
			player.label = label;
			player.coins = coins;
			player.bonusCoins = bonusCoins;
			player.current = current;
			player.levelsComplete = levelsComplete;
			player.totalLevels = totalLevels;
			player.hasWon = (hasWon == 1);
			player.wordShared = (wordShared == 1);
			players.add(player);

			// A current of -1 means no level is chosen yet; nextLevel picks one and the row is
			// saved.
			if (player.current == -1) {
				player.nextLevel();	
				save = true;
			}
			
			if(save)
				savePlayer(player);
		}
		
		if(refreshLevels)
			refreshLevels();
		
		return players;
	}


	public void updateGold(LetterBank player) {
		ContentValues values = new ContentValues();
		
		values.put("uniqueKey", player.playerId + "");
		values.put("numGold", player.coins + "");
		values.put("numPremiumGold", player.bonusCoins + "");
		saveRow("PlayerTable", values);
		
		GameCircleSync.updateGoldInCloud(player);
	}


	public void recordRateRequest() {
		String rateAskCount = queryString("GameSetting", "value", "uniqueKey", "numRateAsked");
		// Expects a numRateAsked setting already present; a missing or non-numeric value makes
		// valueOf throw.
		int num = Integer.valueOf(rateAskCount).intValue() + 1;
		setSetting("numRateAsked", num + "");
		setSetting("levelsWonOnRate", GameController.countClearedLevels() + "");
		// Stored in whole minutes since the Unix epoch.
		long minutes = System.currentTimeMillis()/1000/60;
		setSetting("rateTimeStamp", minutes + "");
	}

	public void refreshLevels() {
		runStatementResource(R.string.RefreshLevelTable, writableDb);
	}
}
