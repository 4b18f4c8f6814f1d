/*
 * Closes the game board and shows the main menu when invoked; GameScreen runs it through the fade
 * layer.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

class ExitCallback extends Callback {

	final GameScreen owner;
	ExitCallback(GameScreen owner) {
		this.owner = owner;
	}

	@Override
	public void invoke() {
		GameController.boardView.exit();
		GameController.mainMenu.show();
	}
	
}
