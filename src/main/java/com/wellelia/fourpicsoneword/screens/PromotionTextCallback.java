/*
 * Rewards a player for trying a promoted game. When accept receives the game's name, each stored
 * player gains promoRewardCoins and is saved. Then a coin sound plays, the board's level info
 * refreshes, and an alert names the game and the amount.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.TextCallback;

class PromotionTextCallback extends TextCallback {
	final PromotionSetupCallback owner;
	
	PromotionTextCallback(PromotionSetupCallback promotionSetupCallback) {
		super();
		this.owner = promotionSetupCallback;
	}

	@Override
	public void accept(String gameName) {
		// Every player is credited and saved, not just the current one, so each stored player
		// gains the reward.
		for (LetterBank player : GameController.players) {
			player.coins += GameController.promoRewardCoins;
			((GameDatabase) ObjectRegistry.gameDatabase).updateGold(player);
		}
		
		SoundEffects.playCoinSound();
		GameController.boardView.refreshLevelInfo();
		// For gameName "X" and a reward of 25, the alert reads "Thanks for trying X. You earned 25
		// coins!".
		PlatformUtils.showAlertDialog("Thanks for trying " + gameName + ". " + "You earned " + GameController.promoRewardCoins + " coins!");
	}
}
