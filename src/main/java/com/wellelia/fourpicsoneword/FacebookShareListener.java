/*
 * Runs after a feed share from FacebookHelper.shareWord. The first share per player grants
 * shareRewardCoins coins, saves the flag and the gold, and reflows the board without its Facebook
 * button. Later shares only show a thanks alert.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

class FacebookShareListener extends Callback{
	
	@Override
	public void invoke() {
		ObjectRegistry.analytics.logEvent("WORD: " + GameController.currentLevel.answer + " Facebook Shared");
		if (!GameController.currentPlayer.wordShared){
			// The flag is set and saved before the coins are added, and the check above reads it,
			// so each player gets this reward once.
			GameController.currentPlayer.wordShared = true;
			((GameDatabase)ObjectRegistry.gameDatabase).updateWordShared(GameController.currentPlayer);
			GameController.currentPlayer.coins+= GameController.shareRewardCoins;
			GameController.boardView.refreshLevelInfo();
			((GameDatabase)ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
	    	PlatformUtils.showAlertDialog("You've earned "+GameController.shareRewardCoins+" coins! Check later on Facebook to see if your friends guessed the word.");
	    	ObjectRegistry.soundSystem.play(SoundEffects.coinSound, false);
	    	
	    	GameController.boardView.board.layoutAnswerSlots();
	    	GameController.boardView.board.hideFacebookButton();
		}else{
			PlatformUtils.showAlertDialog("Thanks for sharing! Highlight your post on your Facebook wall by pressing the star icon on your post.");
		}
	}

}
