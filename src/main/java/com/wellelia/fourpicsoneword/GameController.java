/*
 * Keeps the game's shared state in statics and drives the level cycle around it. Setup depends on
 * order: loadImages fills the texture cache that initDigitsAndLetters reads back, and loadLevels
 * must come before loadPlayers because a first player is built from the level count. startSession
 * picks the player's level and fades to the board. A win goes through onLevelWon for the win
 * screen and achievements, then completeCurrentLevel saves and advances, and schedules
 * CheckPromptTask, which tries showRatePromptIfReady and falls back to showInvitePromptIfReady.
 * countClearedLevels, summed over every player, feeds the prompt, ad and achievement thresholds.
 */
package com.wellelia.fourpicsoneword;

import android.graphics.Color;
import android.graphics.Paint;

import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.fourpicsoneword.levels.loader.LevelLoader;
import com.wellelia.fourpicsoneword.screens.BackdropScreen;
import com.wellelia.fourpicsoneword.screens.GameDialog;
import com.wellelia.fourpicsoneword.screens.GameScreen;
import com.wellelia.fourpicsoneword.screens.GameScreen2;
import com.wellelia.fourpicsoneword.screens.HelpScreen;
import com.wellelia.fourpicsoneword.screens.MoreLevelsLayer;
import com.wellelia.fourpicsoneword.screens.VictoryScreen;
import com.wellelia.fourpicsoneword.screens.WinScreen;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.Graphics.Texture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.Promotion.PromotionManager;
import com.wellelia.pixelengine.ads.AdManager;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.layers.FadeLayer;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static hub for the game's shared state: level data, players, screens, glyph textures and
 * tuning flags. Nothing here is synchronized, so reads and writes are assumed to happen from the
 * thread that drives game callbacks.
 */
public class GameController
{
    /**
     * Set by GameSetup.onReady for the active store only: productId300 and productId1200 on
     * Android and Amazon, productId400 and productId800 on Nook. The pair not used stays null.
     */
    public static List<String> productIds;
    public static String productId300;
    public static String productId400;
    public static String productId800;
    public static String productId1200;

    public static PromotionManager promotion;

    /**
     * Filled by loadLevels. selectLevel and the player's level indices address this list by
     * position.
     */
    public static ArrayList<Level> levels;
    public static Level currentLevel;
    /**
     * Loaded by loadPlayers and appended to by createNewPlayer. It must be non-null before
     * countClearedLevels runs.
     */
    public static ArrayList<LetterBank> players;
    /**
     * Set by startSession or createNewPlayer and null until then. The prompt checks read
     * levelsComplete from it.
     */
    public static LetterBank currentPlayer;

    public static GameScreen2 mainMenu;
    public static GameScreen boardView;
    public static HelpScreen helpScreen;
    public static BackdropScreen backdrop;
    public static VictoryScreen winScreen;
    public static WinScreen gameCompletedScreen;
    public static GameDialog rewardDialog;
    public static MoreLevelsLayer moreLevelsLayer;

    /**
     * Created in GameSetup. startSession sets its timing and callback before each show.
     */
    public static FadeLayer fadeLayer;
    public static ManagedLayer taskScheduler;

    /**
     * Each stack holds 16 glyphs, pushed by initDigitsAndLetters in the order 0 to 9, plus, minus,
     * comma, x, dot, percent.
     */
    public static FixedStack<Texture> whiteDigitImages;
    public static FixedStack<Texture> blackDigitImages;

    /**
     * Both maps are keyed by uppercase letter. letterStyles holds the prepared white text label,
     * and letterImages holds the texture loaded under the lowercase name, so "A" maps to texture
     * "a".
     */
    public static Map<String, TextLabel> letterStyles;
    public static Map<String, Texture> letterImages;
    /**
     * Set in initDigitsAndLetters from the screen width, which cancels out; the worked values are
     * given there.
     */
    public static float letterScale;
    public static float letterRowHeight;
    public static float unitScale;

    /**
     * Initial value for a new player's coins field.
     */
    private static int newPlayerCoins = 80;
    public static int revealLetterCost = 20;
    public static int removeLettersCost = 50;
    public static int rateRewardCoins = 100;
    public static int inviteRewardCoins = 150;
    public static int shareRewardCoins = 10;
    public static int promoRewardCoins = 100;
    public static String nookProductId = null;

    /**
     * adsEnabled gates maybeShowAd, rateEnabled gates the rate prompt and its invite fallback, and
     * inviteEnabled gates the invite prompt. isPlayableDemo stops loadPlayers from creating a
     * player and stops createNewPlayer from setting the label.
     */
    public static boolean debugMode = false;
    public static boolean adsEnabled = false;
    public static boolean rateEnabled = true;
    public static boolean rewardsEnabled = true;
    public static boolean debugOverlay = false;
    public static boolean particlesEnabled = true;
    public static boolean tutorialShown = false;
    public static boolean isPlayableDemo = false;
    public static boolean inviteEnabled = false;

    /**
     * Written by ViewResizeTask in centred coordinates: the top is +halfHeight and the bottom is
     * -halfHeight, with both origins at 0.
     */
    public static float viewOriginX = 0;
    public static float viewTop = 0;
    public static float viewBottom = 0;
    public static float viewOriginY = 0;
    public static float viewHeight = 0;

    public static String logTag = "test";

    /**
     * Must run before initDigitsAndLetters, which fetches these same names back from the texture
     * cache. It loads 32 glyph textures by name, two backgrounds with explicit sizes and 26 letter
     * textures at 128 by 128.
     */
    public static void loadImages()
    {
        ObjectRegistry.textureCache.loadTexture("num_white_0");
        ObjectRegistry.textureCache.loadTexture("num_white_1");
        ObjectRegistry.textureCache.loadTexture("num_white_2");
        ObjectRegistry.textureCache.loadTexture("num_white_3");
        ObjectRegistry.textureCache.loadTexture("num_white_4");
        ObjectRegistry.textureCache.loadTexture("num_white_5");
        ObjectRegistry.textureCache.loadTexture("num_white_6");
        ObjectRegistry.textureCache.loadTexture("num_white_7");
        ObjectRegistry.textureCache.loadTexture("num_white_8");
        ObjectRegistry.textureCache.loadTexture("num_white_9");
        ObjectRegistry.textureCache.loadTexture("num_white_plus");
        ObjectRegistry.textureCache.loadTexture("num_white_minus");
        ObjectRegistry.textureCache.loadTexture("num_white_comma");
        ObjectRegistry.textureCache.loadTexture("num_white_x");
        ObjectRegistry.textureCache.loadTexture("num_white_dot");
        ObjectRegistry.textureCache.loadTexture("num_white_percent");

        ObjectRegistry.textureCache.loadTexture("num_black_0");
        ObjectRegistry.textureCache.loadTexture("num_black_1");
        ObjectRegistry.textureCache.loadTexture("num_black_2");
        ObjectRegistry.textureCache.loadTexture("num_black_3");
        ObjectRegistry.textureCache.loadTexture("num_black_4");
        ObjectRegistry.textureCache.loadTexture("num_black_5");
        ObjectRegistry.textureCache.loadTexture("num_black_6");
        ObjectRegistry.textureCache.loadTexture("num_black_7");
        ObjectRegistry.textureCache.loadTexture("num_black_8");
        ObjectRegistry.textureCache.loadTexture("num_black_9");
        ObjectRegistry.textureCache.loadTexture("num_black_plus");
        ObjectRegistry.textureCache.loadTexture("num_black_minus");
        ObjectRegistry.textureCache.loadTexture("num_black_comma");
        ObjectRegistry.textureCache.loadTexture("num_black_x");
        ObjectRegistry.textureCache.loadTexture("num_black_dot");
        ObjectRegistry.textureCache.loadTexture("num_black_percent");

        ObjectRegistry.textureCache.loadFromResource("background", 1024, 1024);
        ObjectRegistry.textureCache.loadFromResource("napkin", 1024, 128);

        // These are lowercase names; initDigitsAndLetters maps uppercase keys onto these textures.
        String[] letters = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r",
                "s", "t", "u", "v", "w", "x", "y", "z"};
        for (int i = 0; i < letters.length; i++)
            ObjectRegistry.textureCache.loadFromResource(letters[i], 128, 128);
    }

    /**
     * Rebuilds the glyph stacks and letter maps from scratch on each call, replacing the previous
     * objects, and derives letter sizing from the current screen info.
     */
    public static void initDigitsAndLetters()
    {
        // Capacity 16 matches the 16 textures pushed into each stack below.
        whiteDigitImages = new FixedStack<Texture>(16);
        blackDigitImages = new FixedStack<Texture>(16);

        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_0"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_1"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_2"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_3"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_4"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_5"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_6"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_7"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_8"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_9"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_plus"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_minus"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_comma"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_x"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_dot"));
        whiteDigitImages.push(ObjectRegistry.textureCache.getTexture("num_white_percent"));


        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_0"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_1"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_2"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_3"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_4"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_5"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_6"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_7"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_8"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_9"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_plus"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_minus"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_comma"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_x"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_dot"));
        blackDigitImages.push(ObjectRegistry.textureCache.getTexture("num_black_percent"));

        // The screen width cancels out, so this is a constant ratio: 4 / 5.2 ≈ 0.769, or 4 / 6.2 ≈
        // 0.645 when in-app purchases are on. A width of 0 makes it 0/0, which is NaN in float.
        letterScale = (ObjectRegistry.screenInfo.screenWidth / 5.2f) / (ObjectRegistry.screenInfo.screenWidth / 4.0f);
        if (PixelEngineSettings.iapEnabled)
        {
            letterScale = (ObjectRegistry.screenInfo.screenWidth / 6.2f) / (ObjectRegistry.screenInfo.screenWidth / 4.0f);
        }
        // Fixed at 130 and not scaled by the screen.
        letterRowHeight = (130);
        unitScale = ObjectRegistry.screenInfo.scale;

        // The two arrays are parallel: index i pairs an uppercase key with its lowercase texture
        // name.
        String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z"};
        String[] smallLetters = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
                "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

        letterStyles = new HashMap<String, TextLabel>();
        letterImages = new HashMap<String, Texture>();
        for (int i = 0; i < letters.length; i++)
        {
            // Each label is 75-size white centred text. The label stored is the one returned by
            // prepareTexture, not ts itself.
            TextLabel ts = new TextLabel();
            ts.textSize = 75;
            ts.color = Color.WHITE;

            ts.setText(letters[i]);
            ts.alignment = Paint.Align.CENTER;

            TextLabel ns = ObjectRegistry.textTextureCache.prepareTexture(ts);
            letterStyles.put(letters[i], ns);

            // The texture is looked up, not loaded, so it is whatever loadImages put in the cache
            // under the lowercase name.
            Texture img = ObjectRegistry.textureCache.getTexture(smallLetters[i]);
            letterImages.put(letters[i], img);
        }
    }

    /**
     * Shows the rate dialog only after 20 total and 20 current-player cleared levels, fewer than
     * 6 prior asks, and a gap since the last ask. If no rate prompt is shown, it falls through to
     * the invite prompt. Returns whether any dialog opened.
     */
    public static boolean showRatePromptIfReady()
    {
        boolean shown = false;
        if (rateEnabled)
        {
            // Two thresholds apply: the sum over all players and the current player's own count
            // must both reach 20, so currentPlayer must be non-null here.
            int levelsCleared = countClearedLevels();
            if (levelsCleared >= 20 && currentPlayer.levelsComplete >= 20)
            {
                // Settings are stored as strings in the GameSetting table and parsed here. A
                // non-numeric value makes Integer.valueOf throw NumberFormatException.
                int askCount = Integer.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting", "value",
                        "uniqueKey", "numRateAsked"));
                if (askCount < 6)
                {
                    // rateTimeStamp is compared in minutes since the epoch: current minutes minus
                    // the stamp, divided by 60, gives hours. A stamp 600 minutes old gives 10
                    // hours and passes; 480 minutes gives exactly 8 and does not, since the test
                    // is strictly greater.
                    float timeStamp = Float.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting", "value",
                            "uniqueKey", "rateTimeStamp"));
                    float deltaHours = (System.currentTimeMillis() / 60000L - timeStamp) / 60;
                    if (deltaHours > 8)
                    {
                        int clearedOnRate = Integer.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting",
                                "value", "uniqueKey", "levelsWonOnRate"));
                        // Both inner branches give 10, so asks 0 to 4 need 10 more cleared levels
                        // and askCount 5 needs 20. Example: askCount 5, 140 cleared and 125 at the
                        // last ask gives a gap of 15, below 20, so no dialog opens.
                        int stepLevels = (askCount <= 4) ? ((askCount > 2) ? 10 : 10) : 20;
                        if (levelsCleared - clearedOnRate >= stepLevels)
                        {
                            ((GameDatabase) ObjectRegistry.gameDatabase).recordRateRequest();

                            // The dialog gets the current player's count and mode 3; the invite
                            // path uses mode 10.
                            rewardDialog.levelsBeaten = currentPlayer.levelsComplete;
                            rewardDialog.setMode(3);
                            rewardDialog.show();
                            shown = true;
                        }
                    }
                }
            }

            // The invite prompt is tried only when no rate dialog opened, and only inside the
            // rateEnabled block, so turning rate off also closes this route to the invite prompt.
            if (!shown)
                shown = showInvitePromptIfReady();
        }

        return shown;
    }

    /**
     * Unlike the rate prompt, its state lives in PlatformUtils preferences. It runs only when
     * inviteEnabled is set and the invited flag is unset. It then needs at least 27 levels across
     * all players, fewer than 10 prior asks, 12 hours since the last ask, and a level gap that
     * grows with each ask. Returns whether the dialog opened.
     */
    public static boolean showInvitePromptIfReady()
    {
        boolean showing = false;
        if (inviteEnabled && !PlatformUtils.getBoolean(FacebookHelper.invitedFlagKey, false))
        {
            int levelsCleared = countClearedLevels();
            int minLevels = 27;
            if (levelsCleared >= minLevels)
            {
                int askCount = PlatformUtils.getInt("numInviteAsked", 0);
                if (askCount < 10)
                {
                    // timeInviteAsked is saved in milliseconds. Both sides are divided by 60000 to
                    // get minutes and then by 60 to get hours, so a stamp 43,200,000 ms old gives
                    // exactly 12 and passes.
                    float timeStamp = PlatformUtils.getLong("timeInviteAsked");
                    float deltaHours = ((float) System.currentTimeMillis() / 60000 - timeStamp / 60000) / 60;
                    if (deltaHours >= 12)
                    {
                        int clearedOnInvite = PlatformUtils.getInt("levelsClearedOnInvite", 0);
                        // The gap grows by 2 per ask: askCount 0 needs 10 levels since the last
                        // invite, askCount 3 needs 16, and askCount 9 needs 28.
                        int stepLevels = 10 + (askCount * 2);
                        if (levelsCleared - clearedOnInvite >= stepLevels)
                        {
                            // All three records are written before the dialog shows, so a repeat
                            // call straight after fails the 12-hour test.
                            PlatformUtils.putLong("timeInviteAsked", System.currentTimeMillis());
                            PlatformUtils.putInt("levelsClearedOnInvite", levelsCleared);
                            PlatformUtils.putInt("numInviteAsked", askCount + 1);

                            rewardDialog.setMode(10);
                            rewardDialog.show();
                            showing = true;
                        }
                    }
                }
            }
        }

        return showing;
    }

    /**
     * Sums levelsComplete across all players, which is the total used by the prompt and ad thresholds.
     * Returns 0 with no players and throws if players is null.
     */
    public static int countClearedLevels()
    {
        int levelsCleared = 0;
        for (LetterBank profile : players)
            levelsCleared += profile.levelsComplete;
        return levelsCleared;
    }

    /**
     * Replaces the list wholesale. It must run before loadPlayers, createNewPlayer and
     * selectLevel, which all read from it.
     */
    public static void loadLevels()
    {
        levels = LevelLoader.loadLevels();
    }

    /**
     * With no saved players outside the demo, a fresh player is created, which needs levels
     * loaded first.
     */
    public static void loadPlayers()
    {
        // The list is replaced before createNewPlayer runs, since that method appends the new
        // player to it.
        players = ((GameDatabase) ObjectRegistry.gameDatabase).loadPlayers();
        if (players.size() == 0 && !isPlayableDemo)
        {
            currentPlayer = createNewPlayer();
        }
    }

    /**
     * Loads the player's current level, then runs the fade whose callback resumes play.
     */
    public static void startSession(LetterBank profile)
    {
        currentPlayer = profile;
        selectLevel(currentPlayer.current);
        fadeLayer.setTiming(100, 300);
        fadeLayer.setCallback(new ResumeGameTask());
        fadeLayer.show();
        // A session start counts as an ad opportunity, the same as each completed level that leads
        // to a next one.
        maybeShowAd();

        // promotion is optional and is recorded only when set.
        if (promotion != null)
            promotion.recordShown();
    }

    /**
     * The index list covers every level, so this must run after loadLevels. The player
     * is saved and added to players before being returned.
     */
    public static LetterBank createNewPlayer()
    {
        LetterBank profile = new LetterBank();

        profile.playerId = -1;
        profile.levelsComplete = 0;
        // totalLevels and the index list both come from the current level count, so a new player
        // covers every loaded level.
        profile.totalLevels = levels.size();
        // For 3 levels this passes "0,1,2,", with a trailing comma.
        profile.parseIndices(buildLevelIndexList(0, levels.size()));
        profile.coins = newPlayerCoins;
        // The index this returns is discarded here.
        profile.nextLevel();
        if (!isPlayableDemo)
            profile.label = "Play";
        ((GameDatabase) ObjectRegistry.gameDatabase).savePlayer(profile);
        players.add(profile);
        return profile;
    }

    /**
     * Returns false when the player has no next level (nextLevel returns -1). In that case the
     * player gets hasWon set and the current level stays loaded.
     */
    public static boolean advanceToNextLevel()
    {
        boolean advanced = true;
        int nextLevel = currentPlayer.nextLevel();
        if (nextLevel == -1)
        {
            currentPlayer.hasWon = true;
            advanced = false;
        }
        else
        {
            selectLevel(nextLevel);
        }
        return advanced;
    }

    public static void selectLevel(int levelIndex)
    {
        // levelIndex is a position in levels. An index outside 0..size-1 throws
        // IndexOutOfBoundsException before the board is touched.
        currentLevel = levels.get(levelIndex);
        boardView.loadLevel(currentLevel);
    }

    /**
     * Flips the flag, stores it as "1" or "0" under "sound", then applies it to the sound system,
     * so the stored and live states change together.
     */
    public static void toggleSound()
    {
        PixelEngineSettings.soundEnabled = !PixelEngineSettings.soundEnabled;
        ObjectRegistry.gameDatabase.setSetting("sound", PixelEngineSettings.soundEnabled ? "1" : "0");
        ObjectRegistry.soundSystem.setEnabled(PixelEngineSettings.soundEnabled);
    }

    /**
     * Covers startId up to endId-1, each number followed by a comma. For example, (2, 5) gives
     * "2,3,4,", and startId >= endId gives an empty string.
     */
    public static String buildLevelIndexList(int startId, int endId)
    {
        String list = "";
        for (int i = startId; i < endId; i++)
        {
            list += i + ",";
        }

        return list;
    }

    public static void onLevelWon()
    {
        Logger.debug("4Pics1Word", "WIN!");
        // Touch input is marked consumed while the board resets and the win screen opens, then
        // released before the sound plays.
        TouchManager.setConsumed(true);

        boardView.resetBoard();

        winScreen.showLevel(currentLevel);
        winScreen.show();

        TouchManager.setConsumed(false);
        SoundEffects.playWinSound();

        // Achievement tracking runs only when GameCircleSync is enabled; otherwise the hint streak
        // and its flag are left untouched.
        if (GameCircleSync.enabled)
        {
            // A level won after a hint resets the streak to 0. Otherwise the streak grows by one
            // and unlocks an achievement only when it equals exactly 10 or 25.
            if (PlatformUtils.getBoolean("isHintUsed", false) == true)
            {
                PlatformUtils.putInt("levelsBeatenWithoutHints", 0);
            }
            else
            {
                int levelsWithoutHints = PlatformUtils.getInt("levelsBeatenWithoutHints", 0) + 1;
                if (levelsWithoutHints == 10)
                {
                    GameCircleSync.completeAchievement("10levelsnohint");
                }
                if (levelsWithoutHints == 25)
                {
                    GameCircleSync.completeAchievement("25levelsnohint");
                }
                PlatformUtils.putInt("levelsBeatenWithoutHints", levelsWithoutHints);

            }
            // Cleared for the next level in either branch, so the streak judges each level on its
            // own.
            PlatformUtils.putBoolean("isHintUsed", false);

            // levelsComplete is not yet increased for this win (completeCurrentLevel does that),
            // hence the +1. Example: 14 cleared gives 15 * 100 / 25 = 60 percent toward 25 levels
            // and 25 percent toward 60. Past a target, the value goes above 100.
            GameCircleSync.updateAchievementProgress("25levelscomplete", (countClearedLevels() + 1) * 100.0f / 25.0f);
            GameCircleSync.updateAchievementProgress("60levelscomplete", (countClearedLevels() + 1) * 100.0f / 60.0f);
            GameCircleSync.updateAchievementProgress("100levelscomplete", (countClearedLevels() + 1) * 100.0f / 100.0f);
            GameCircleSync.updateAchievementProgress("170levelscomplete", (countClearedLevels() + 1) * 100.0f / 170.0f);
            GameCircleSync.updateAchievementProgress("250levelscomplete", (countClearedLevels() + 1) * 100.0f / 250.0f);
        }

    }

    /**
     * The count is increased before advancing, so the saved player includes this win. When no
     * level remains, the game-completed screen is shown instead of the next level.
     */
    public static void completeCurrentLevel()
    {
        currentPlayer.levelsComplete++;
        // The shared flag is reset for each new level.
        currentPlayer.wordShared = false;
        boolean started = GameController.advanceToNextLevel();

        // The cloud copy is saved before the local database save.
        if (GameCircleSync.enabled == true)
        {
            GameCircleSync.saveToCloud(GameController.currentPlayer);
        }

        ((GameDatabase) ObjectRegistry.gameDatabase).savePlayer(currentPlayer);

        // CheckPromptTask runs after a delay of 250 on the game loop, revealing the new pictures
        // before any rate or invite prompt.
        if (started)
        {
            ((GameLoadingScreen) ObjectRegistry.gameLoop).startDelayed(250, new CheckPromptTask());
            maybeShowAd();
            if (promotion != null)
                promotion.recordShown();
        }
        else
            gameCompletedScreen.show();
    }

    /**
     * Counts ad opportunities once the 12-level threshold is met. It is not saved, so it starts at
     * 0 in each process, and the first eligible call always shows an ad.
     */
    private static int adCounter = 0;

    public static void maybeShowAd()
    {
        if (adsEnabled)
        {
            int levelsCleared = countClearedLevels();
            if (levelsCleared >= 12)
            {
                // Ads get more frequent as play goes on: under 30 cleared levels every 5th call,
                // under 60 every 3rd, then every 2nd. Example: with the counter at 6 and 40
                // cleared, 6 % 3 == 0 shows an ad. The counter keeps running across tiers, so a
                // change of tier does not restart the cycle.
                int adTrigger = levelsCleared < 30 ? 5 : (levelsCleared < 60 ? 3 : 2);
                if (adCounter % adTrigger == 0)
                    AdManager.showInterstitial();
                ++adCounter;
            }
        }
    }
}
