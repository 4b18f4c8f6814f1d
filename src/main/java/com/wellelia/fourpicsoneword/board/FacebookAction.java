/*
 * Opens the shared rewardDialog in mode 8 when the invite button is tapped, whatever the player's
 * coins.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

class FacebookAction extends Callback {
	
	final AnswerBoard board;

	FacebookAction(AnswerBoard board) {
		this.board = board;
	}

	@Override
	public void invoke() {
		GameController.rewardDialog.setMode(8);
		GameController.rewardDialog.show();
	}
}
