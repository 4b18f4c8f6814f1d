/*
 * On invoke, removes the player held by the QuestionScreen reached through owner.owner: it is
 * deleted from the game database, dropped from the shared player list, and the screen's self card
 * is taken off the main menu.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

class MenuCloseTask extends Callback {
	MenuCloseTask(MenuOpenTask task){
		owner = task;
	}
	
	final MenuOpenTask owner;
	
	@Override
	public void invoke() {
		GameDatabase database = (GameDatabase) ObjectRegistry.gameDatabase;
		database.deletePlayer(owner.owner.player);
		GameController.players.remove(owner.owner.player);
		GameController.mainMenu.removeCard(owner.owner.self);
	}
}
