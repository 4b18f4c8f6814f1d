/*
 * On invoke, shows the shared reward dialog in mode 2 with a MenuCloseTask wrapping this task as
 * its pending callback, which reaches the screen through owner.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

class MenuOpenTask extends Callback {
	MenuOpenTask(QuestionScreen question){
		owner = question;
	}

	final QuestionScreen owner;
	
	@Override
	public void invoke() {
		GameController.rewardDialog.setPendingCallback(new MenuCloseTask(this));
		GameController.rewardDialog.setMode(2);
		GameController.rewardDialog.show();
	}

}
