/*
 * Keeps the player's progress in Amazon GameCircle Whispersync and reports achievements, all
 * through static state. initialize starts the client and binds the Whispersync values;
 * GameCircleCallback later fills gameClient and achievementsClient, and CloudSyncListener calls
 * loadFromCloud when cloud data arrives. loadFromCloud either replaces the local players with the
 * cloud player or pushes the current player up through saveToCloud. Every cloud write waits on
 * dataLoaded, so nothing is written before the cloud copy has been seen.
 */
package com.wellelia.fourpicsoneword;

import android.app.Activity;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.WhispersyncClient;
import com.amazon.ags.api.whispersync.model.SyncableNumber;
import com.amazon.ags.api.whispersync.model.SyncableString;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

import java.util.ArrayList;
import java.util.EnumSet;

public class GameCircleSync {
	/**
	 * Provides access to the Achievements service for this game circle client.
	 */
	public static AchievementsClient achievementsClient;
	/**
	 * MainActivity sets this true in its Amazon branch; while false, initialize, achievement
	 * updates, shutdown and the partial cloud updates do nothing.
	 */
	public static boolean enabled = false;
	/**
	 * Set true by GameCircleCallback.onServiceReady together with gameClient and
	 * achievementsClient.
	 */
	public static boolean ready = false;

    /**
     * Invoked by GameCircleCallback on the first ready notification and then cleared to null.
     */
    static Callback readyListener;

	/**
    * Provides access to full Game Circle feature set.
	*/
	public static AmazonGamesClient gameClient;

    public static AmazonGamesCallback gameCallback = new GameCircleCallback();

    /**
    * The set of features you wish to initialize.
    */
    public static EnumSet<AmazonGamesFeature> features = EnumSet
                    .of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Whispersync);

    public static WhispersyncClient whispersyncClient;

    /**
     * These syncable values are bound once in loadSyncableValues and stay null until
     * initWhispersync has run, so loadFromCloud needs that call first.
     */
    private static SyncableNumber uniqueKeyValue;
    private static SyncableString playerNameValue;
    private static SyncableNumber totalLevelValue;
    private static SyncableNumber currentLevelValue;
    private static SyncableNumber levelsCompleteValue;
    private static SyncableString availableLevelsValue;
    private static SyncableNumber numGoldValue;
    private static SyncableNumber numPremiumGoldValue;
    private static SyncableNumber hasWonValue;
    private static SyncableNumber isWordSharedValue;
    public static GameDataMap gameData;
    /**
     * True once the cloud already held a uniqueKey or once loadFromCloud has run; until then
     * saveToCloud and the update methods leave the cloud values untouched.
     */
    private static boolean dataLoaded = false;
    
    /**
     * Called from MainActivity.onResume, so it runs on every resume; readiness of the games client
     * arrives later through gameCallback.
     */
    public static void initialize(Activity activity) {
    	if(enabled) {
    		AmazonGamesClient.initialize(activity, gameCallback, features);
    		initWhispersync();
    	}
    }

    /**
     * Skipped when no ready callback has set gameClient yet.
     */
    public static void release() {
		if(gameClient != null && AmazonGamesClient.isInitialized()) {
			AmazonGamesClient.release();
		}
    }

	/*
	 * @desc - marks an achievement as fully complete
	 */
	public static void completeAchievement(String achievementId) {
	    // 100 is the top of the progress range, so this marks the achievement as fully complete.
	    updateAchievementProgress(achievementId, 100.0f);
	}

	/**
	 * Updates progress on an achievement.
	 * @param achievementId
	 * @param percentCompleted - A value between 0.0 - 100.0.
	 */
	public static void updateAchievementProgress(String achievementId, float percentCompleted) {
		// Before the ready callback achievementsClient is null, so the update is dropped rather
		// than queued.
		if(enabled) {
			if (null != achievementsClient) {
		        achievementsClient.updateProgress(achievementId, percentCompleted)
		                .setCallback(new UpdateProgressCallback());
		    }
		}
	}

	/**
	 * Flushes pending Whispersync data and shuts the Game Circle SDK down.
	 */
	public static void shutdown() {
		// flush is called while the client is still initialized, before AmazonGamesClient.shutdown
		// tears it down.
		if(enabled && AmazonGamesClient.isInitialized()) {
			if ( null != whispersyncClient) {
				whispersyncClient.flush();
			}
			AmazonGamesClient.shutdown();
		}
	}

    public static void setReadyListener(Callback listener) {
    	GameCircleSync.readyListener = listener;
    }
    
    /*
     * Whispersync initialization
     */
    protected static void initWhispersync() {
        // Order matters: gameData must exist before loadSyncableValues reads the playerData map,
        // and the listener is attached last so its callbacks find the fields bound.
        whispersyncClient = AmazonGamesClient.getWhispersyncClient();
        gameData = whispersyncClient.getGameData();
        loadSyncableValues();
        whispersyncClient.setWhispersyncEventListener(new CloudSyncListener());
    }
    
    private static void loadSyncableValues() {
    	// uniqueKeyValue serves as the bound-once marker, so the initialize call on each resume
    	// keeps the first bindings.
    	if (null == uniqueKeyValue) {
            final GameDataMap playerDataMap = gameData.getMap("playerData");
            uniqueKeyValue = playerDataMap.getLatestNumber("uniqueKey");
            playerNameValue = playerDataMap.getLatestString("playerName");
            totalLevelValue = playerDataMap.getLatestNumber("totalLevel");
            currentLevelValue = playerDataMap.getLatestNumber("currentLevel");
            levelsCompleteValue = playerDataMap.getLatestNumber("levelsComplete");
            numGoldValue = playerDataMap.getLatestNumber("numGold");
            numPremiumGoldValue = playerDataMap.getLatestNumber("numPremiumGold");
            hasWonValue = playerDataMap.getLatestNumber("hasWon");
            isWordSharedValue = playerDataMap.getLatestNumber("isWordShared");
            availableLevelsValue = playerDataMap.getLatestString("availableLevels");
            // A stored uniqueKey means the cloud already has a player, so writes are allowed
            // before any loadFromCloud.
            if(uniqueKeyValue.isSet()) dataLoaded = true;
        }
    }
    
    /**
     * Cloud data replaces the local player only when it has more levelsComplete than the first
     * local player; otherwise the local player is pushed up. Returns null unless replaced.
     */
    public static ArrayList<LetterBank> loadFromCloud() {
        ArrayList<LetterBank> result = null;
        // Example: cloud levelsComplete 12 against a first local player with 9 replaces the local
        // list. An equal count, an unset cloud value, or no local players falls to the else branch
        // instead.
        if(levelsCompleteValue.isSet()
        	&& (GameController.players != null) && (GameController.players.size() >= 1)
        	&& (levelsCompleteValue.asInt() > GameController.players.get(0).levelsComplete)) {
        	int playerId = uniqueKeyValue.asInt();
        	String label = playerNameValue.getValue();
			int totalLevels = totalLevelValue.asInt();
			int current = currentLevelValue.asInt();
			int levelsComplete = levelsCompleteValue.asInt();
			int coins = numGoldValue.asInt();
			int bonusCoins = numPremiumGoldValue.asInt();
			int hasWon = hasWonValue.asInt();
			int wordShared = isWordSharedValue.asInt();
			boolean save = false;
			String order = availableLevelsValue.getValue();

			result = new ArrayList<LetterBank>();
			// Same level-list extension rule as GameDatabase.loadPlayers, kept identical so cloud
			// and local lists agree.
			if(totalLevels < GameController.levels.size()) {
				if(hasWon == 1) {
					// start the level list over if the game was won
					order = "";
					hasWon = 0;
				}
				order = order 
						+ GameController.buildLevelIndexList(totalLevels, GameController.levels.size());
				totalLevels = GameController.levels.size();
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
			result.add(player);

			// A current of -1 means no level is chosen yet; nextLevel picks one, and the choice is
			// forced into the cloud.
			if (player.current == -1) {
				player.nextLevel();	
				save = true;
			}
			
			// The flag is set before saveToCloud, which writes nothing while it is false.
			dataLoaded = true;
			if(save)
				saveToCloud(player);
			
			// The cloud player becomes the only player and is written to the local database, then
			// the game screens are reset to show it.
			GameController.players = result;
			GameController.currentPlayer = GameController.players.get(0);
			((GameDatabase)ObjectRegistry.gameDatabase).savePlayer(GameController.currentPlayer);
			
			// Every game screen is closed so that none keeps showing the replaced player.
			GameController.boardView.exit();
			GameController.winScreen.exit();
			GameController.rewardDialog.exit();
			GameController.gameCompletedScreen.exit();
			if(!GameController.mainMenu.isActive())
				GameController.mainMenu.show();
			PlatformUtils.showToast("Game updated from Game Circle");
		} else if(GameController.currentPlayer != null) {
			// The flag comes first here too, so that the local player's state actually reaches the
			// cloud.
			dataLoaded = true;
			saveToCloud(GameController.currentPlayer);
		}  
        return result;    	
    }
    
    

    /**
     * Does nothing and returns false until data has been loaded; a player without a key is stored
     * in the cloud as player 1.
     */
    public static boolean saveToCloud(LetterBank player) {
        boolean success = dataLoaded;
		if(dataLoaded) {
			// Example: playerId -1 becomes 1 with the label "Player 1"; the passed player object
			// itself is changed.
			if(player.playerId == -1) {
				player.playerId = 1; 
				player.label = "Player " + player.playerId;
			}
			uniqueKeyValue.set(player.playerId);
		    playerNameValue.set(player.label);
		    currentLevelValue.set(player.current);
		    levelsCompleteValue.set(player.levelsComplete);
		    availableLevelsValue.set(player.serialize());
		    totalLevelValue.set(player.totalLevels);
		    numGoldValue.set(player.coins);
		    numPremiumGoldValue.set(player.bonusCoins);
		    hasWonValue.set(player.hasWon ? 1 : 0);
		    isWordSharedValue.set(player.wordShared ? 1 : 0);
	
	    	// A synchronize is requested only after all ten values have been set.
	    	whispersyncClient.synchronize();
		}
	    return success;
    }
    
    /**
     * Unlike saveToCloud, the partial updates below request no synchronize, so their values wait
     * for a later synchronize or the flush in shutdown.
     */
    public static void updateGoldInCloud(LetterBank player) {
    	if(enabled && dataLoaded) {
		    numGoldValue.set(player.coins);
		    numPremiumGoldValue.set(player.bonusCoins);
    	}
    }

    public static void updateWordSharedInCloud(LetterBank player) {
    	if(enabled && dataLoaded) {
    		isWordSharedValue.set(player.wordShared ? 1 : 0);
    	}
    }
    
    public static void resetLevelsInCloud(LetterBank player) {
    	if(enabled && dataLoaded) {
    		// Only levelsComplete is zeroed: 0 is never greater than a local count of 0 or more,
    		// so a later loadFromCloud pushes the local player up instead of replacing it.
    		levelsCompleteValue.set(0);
    	}
    }
}
