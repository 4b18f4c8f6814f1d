/*
 * Keeps one player's queue of unplayed level indices and their coin balance. parseIndices fills
 * pool from a comma-separated string and builds priority from the indices whose level answer
 * matches a word in keywords. nextLevel hands out priority entries first, then random pool
 * entries. serialize writes pool back in the same comma format. spendCoins deducts coins, saves
 * them through the game database and refreshes the board view. GameController.levels must be
 * loaded before parseIndices runs, since answers are looked up there.
 */
package com.wellelia.fourpicsoneword.levels;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.RandomUtils;

import java.util.ArrayList;

/**
 * Tracks the player's progress through the levels, plus coins.
 */
public class LetterBank {
	public String label;
	public int playerId;
	
	/**
	 * Level indices not yet handed out; nextLevel removes each one it returns, and priority only
	 * ever holds indices that are also in pool.
	 */
	public ArrayList<Integer> pool;
	public ArrayList<Integer> priority;
	public int previous;		// Previous value returned by nextLevel
	public int current = 0;
	
	public boolean wordShared;
	
	
	public boolean hasWon = false;
	
	public String[] keywords = {
			"THUMB",
			"PLANE",
			"RED",
			"MATH",
			"ANIMAL",
			"LEAF",
			"FLOWER",
			"ODOR",
			"BABY",
			"MEDITATE",
			"BALL",
			"PEN",
			"COLORFUL",
			"WEDDING",
			"FALL",
			"PLUG",
			"TALL",
			"SHARP",
			"GAMBLING",
			"NUMBER",
	};
	
	public int coins = 0;
	public int bonusCoins;
	
	public int totalLevels = 0;
	public int levelsComplete = 0;
	
	/**
	 * Returns -1 once priority and pool are both empty; otherwise the returned index is no longer
	 * in either list.
	 */
	public int nextLevel() {
		// A -1 result is never copied into previous, so after an empty draw previous still holds
		// the last real level.
		if (current != -1) previous = current;
		current = -1;
		if (priority.size() > 0) {
			current = priority.remove(0);
			// The Integer cast makes remove drop the matching value; with a plain int it would
			// remove the element at position current instead.
			pool.remove((Integer)current);
		}
		else if (pool.size() > 0) {
			int pos = RandomUtils.randomInRange(0, pool.size());
			// Redraws while the pick equals the previous level, but stops once only one entry is
			// left, so a lone remaining level is returned even if it repeats.
			while (pool.get(pos) == previous && pool.size() > 1) {
				pos = RandomUtils.randomInRange(0, pool.size());
			}
			current = pool.remove(pos);
		}
		return current;
	}
	
	public void parseIndices( String indices ) {
		// One slot per keyword (20, the length of keywords); if two indices share an answer, the
		// later one overwrites the earlier. Example: "5,3," where level 3's answer is "RED" gives
		// pool [5, 3] and priority [3].
		Integer[] keywordLevels = new Integer[20];
		for (int i = 0; i < keywordLevels.length; i++) keywordLevels[i] = -1;
		
		if (pool == null) {
			pool = new ArrayList<Integer>();
			priority = new ArrayList<Integer>();
		}
		pool.clear();
		priority.clear();
		for (String s : indices.split(",")) {
			// Skips empty pieces, such as the one after a trailing comma; a non-numeric piece
			// makes new Integer throw NumberFormatException.
			if (s.length() > 0) {
				Integer i = new Integer(s);
				pool.add(i);
				int keyword = indexOfKeyword(i);
				if (keyword >= 0)
					keywordLevels[keyword] = i;
			}
		}
		
		// Entries matching a keyword come first, in keyword order
		for (int i = 0; i < keywordLevels.length; i++) {
			Integer l = keywordLevels[i];
			if (l == -1) continue;
			priority.add(l);
		}
	}
	
	/**
	 * Compares the level's answer to each keyword ignoring case and returns the first matching
	 * position, or -1.
	 */
	private int indexOfKeyword(int levelIndex) {
		String answer = GameController.levels.get(levelIndex).answer;
		for (int i = 0; i < keywords.length; i++) {
			if (answer.equalsIgnoreCase(keywords[i])) return i;
		}
		return -1;
	}
	
	/**
	 * Every entry is followed by a comma, so pool [5, 3] gives "5,3,", which parseIndices reads
	 * back unchanged.
	 */
	public String serialize() {
		String s = "";
		for (Integer i : pool) 
			s += i + ",";
		return s;
	}
	
	public boolean spendCoins(int amount) {
		if (coins + bonusCoins >= amount) {
			coins -= amount;  // Spend regular coins first, then bonus coins
			if (coins < 0) {
				// Example: with 3 coins, 10 bonus coins and a cost of 5, coins becomes -2, bonus
				// drops to 8, and coins is reset to 0.
				bonusCoins += coins;
				coins = 0;
			}
			((GameDatabase)ObjectRegistry.gameDatabase).updateGold(this);
			GameController.boardView.refreshLevelInfo();
			return true;
		}
		return false;
	}
	
	public int getTotalCoins() {
		return coins + bonusCoins;
	}
}
