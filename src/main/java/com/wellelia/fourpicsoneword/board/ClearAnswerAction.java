package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Same pattern as the hint action, but the coin test uses removeLettersCost and type 1 is used at
 * or above it.
 */
class ClearAnswerAction extends Callback {

	final AnswerBoard board;
	
	ClearAnswerAction(AnswerBoard board) {
		this.board = board;
	}

	@Override
	public void invoke() {
		if(GameController.currentPlayer.getTotalCoins() >= GameController.removeLettersCost)
			GameController.rewardDialog.setMode(1);
		else if(PixelEngineSettings.iapEnabled)
			GameController.rewardDialog.setMode(5);
		else
			GameController.rewardDialog.setMode(4);
		
		GameController.rewardDialog.show();
	}
}
