package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Runs from the fade layer; it creates a new player and puts it in the first free card slot.
 */
class PlaceCardCallback extends Callback {
	final GameScreen2 gameScreen;
	
	PlaceCardCallback(GameScreen2 gameScreen) {
		this.gameScreen = gameScreen;
	}
	
	@Override
	public void invoke() {
		LetterBank player = GameController.createNewPlayer();
		gameScreen.addCard(player);
	}
}
