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
		int coins = saveStep.screen.owner.question.bonusCoins;
		
		((GameDatabase)ObjectRegistry.gameDatabase).deletePlayer(saveStep.screen.owner.question);
		GameController.players.remove(saveStep.screen.owner.question);
		GameController.currentPlayer = GameController.createNewPlayer();
		GameController.currentPlayer.bonusCoins = coins;
		((GameDatabase)ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
		saveStep.screen.owner.setQuestion(GameController.currentPlayer);
		saveStep.screen.owner.reloadQuestion();
		saveStep.screen.owner.layoutButtons();
		
		// The alert is shown only when some coins were actually kept.
		if(coins > 0)
			PlatformUtils.showAlertDialog(coins+" premium coins saved.");
	}
}
