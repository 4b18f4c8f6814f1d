/*
 * Holds one puzzle: its number, answer, picture names and a set of 12 letter tiles. loadLetters
 * looks up the stored tiles in LevelTable by level number. On the first load it generates them and
 * stores them, so later loads return the same letters.
 */
package com.wellelia.fourpicsoneword.levels;

import android.content.ContentValues;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.RandomUtils;

import java.util.ArrayList;

public class Level {
	public int number;
	public String answer;
	public char[] letters;
	public ArrayList<String> pictures;
	public Level() {
		// Every level offers 12 letters
		letters = new char[12];
		pictures = new ArrayList<String>();
	}
	public void loadLetters(){
		String l = ObjectRegistry.gameDatabase.queryString("LevelTable", "keys", "uniqueKey", number + "");
		if (l == null) {
			// Generates new letters and saves them in this order, so the stored string always
			// matches what the board shows.
			fillLetters();
			ContentValues cv = new ContentValues();
			cv.put("uniqueKey", number + "");
			cv.put("keys", getLetters());
			ObjectRegistry.gameDatabase.insertRow("LevelTable",cv);
		} else {
			setLetters(l);
		}
	}
	
	private void fillLetters(){
		// Place the answer's letters at shuffled positions, then fill the remaining slots with random letters
		int[] order = RandomUtils.shuffledIndices(12);
		for (int i = 0; i < 12; i++) {
			if (i < answer.length()) {
				letters[order[i]] = answer.charAt(i);
			}
			else
				letters[order[i]] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(RandomUtils.randomInRange(0, "ABCDEFGHIJKLMNOPQRSTUVWXYZ".length()));
		}
	}
	
	private void setLetters(String l) {
		// Replaces the array, so the letter count follows the stored string rather than the 12 set
		// in the constructor.
		letters = l.toCharArray();
	}
	
	public String getLetters() {
		String s = "";
		for (char c : letters)
			s += c;
		return s;
	}
	
	/**
	 * Case is ignored, so "red" matches an answer of "RED".
	 */
	public boolean isAnswer( String s ) {
		return(answer.equalsIgnoreCase(s));
	}
}
