package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Opens the reward dialog in mode 7, with a StartOverStepAction built from this task as its
 * callback.
 */
class StartOverPromptTask extends Callback {
	StartOverPromptTask(QuestionScreen q){
		owner = q;
	}
	
	final QuestionScreen owner;
	
	@Override
	public void invoke() {
		StartOverStepAction step = new StartOverStepAction(this);
		GameController.rewardDialog.setMode(7);
		GameController.rewardDialog.setPendingCallback(step);
		GameController.rewardDialog.updateScale();
	}
}
