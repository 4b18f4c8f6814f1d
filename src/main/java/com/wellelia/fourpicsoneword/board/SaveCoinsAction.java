package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Deletes the current player but carries its premium coins over into a new player.
 */
class SaveCoinsAction extends Callback {

	final RevealStepAction saveStep;

	SaveCoinsAction(RevealStepAction saveStep)
	{
		this.saveStep = saveStep;
	}

	@Override
	public void invoke() 
	{
		// The coin count is read before deletePlayer, because the old player is discarded after
		// that call.
		int coins = saveStep.prompt.owner.player.bonusCoins;
		
		((GameDatabase)ObjectRegistry.gameDatabase).deletePlayer(saveStep.prompt.owner.player);
		GameController.players.remove(saveStep.prompt.owner.player);
		GameController.currentPlayer = GameController.createNewPlayer();
		GameController.currentPlayer.bonusCoins = coins;
		((GameDatabase)ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
		saveStep.prompt.owner.setPlayer(GameController.currentPlayer);
		saveStep.prompt.owner.reloadPlayer();
		saveStep.prompt.owner.layoutButtons();
		
		// The alert is shown only when some coins were actually kept.
		if(coins > 0)
			PlatformUtils.showAlertDialog(coins+" premium coins saved.");
	}
}
