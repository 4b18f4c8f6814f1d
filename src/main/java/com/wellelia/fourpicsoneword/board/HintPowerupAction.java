package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Chooses a reward dialog type by the coins held: 0 at or above revealLetterCost, otherwise 5 when
 * in-app purchases are enabled, else 4.
 */
class HintPowerupAction extends Callback {

	final AnswerBoard board;

	HintPowerupAction(AnswerBoard board) {
		this.board = board;
	}

	@Override
	public void invoke() {
		if(GameController.currentPlayer.getTotalCoins() >= GameController.revealLetterCost)
			GameController.rewardDialog.setMode(0);
		else if(PixelEngineSettings.iapEnabled)
			GameController.rewardDialog.setMode(5);
		else
			GameController.rewardDialog.setMode(4);

		GameController.rewardDialog.show();
	}
}
