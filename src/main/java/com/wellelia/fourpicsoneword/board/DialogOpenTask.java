/*
 * On invoke, sets the shared reward dialog to mode 7, gives it a RevealStepAction wrapping this
 * task as pending callback, and shows it.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

class DialogOpenTask extends Callback {
	DialogOpenTask(QuestionScreen q){
		owner = q;
	}
	
	final QuestionScreen owner;
	
	@Override
	public void invoke() {
		RevealStepAction step = new RevealStepAction(this);
		GameController.rewardDialog.setMode(7);
		GameController.rewardDialog.setPendingCallback(step);
		GameController.rewardDialog.show();
	}
}
