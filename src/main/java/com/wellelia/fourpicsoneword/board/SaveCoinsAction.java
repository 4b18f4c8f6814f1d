package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Deletes the current player but carries its premium coins over into a fresh session.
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
		// The coin count is read before deletePlayer, because the old session is discarded after
		// that call.
		int coins = saveStep.prompt.owner.session.bonusCoins;
		
		((GameDatabase)ObjectRegistry.gameDatabase).deletePlayer(saveStep.prompt.owner.session);
		GameController.players.remove(saveStep.prompt.owner.session);
		GameController.currentPlayer = GameController.createNewPlayer();
		GameController.currentPlayer.bonusCoins = coins;
		((GameDatabase)ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
		saveStep.prompt.owner.setSession(GameController.currentPlayer);
		saveStep.prompt.owner.reloadSession();
		saveStep.prompt.owner.layoutButtons();
		
		// The alert is shown only when some coins were actually kept.
		if(coins > 0)
			PlatformUtils.showAlertDialog(coins+" premium coins saved.");
	}
}
