/*
 * Ends the label pulse by showing level levelsComplete + 2. It then sets phase 4 so update runs
 * placeNextCoin, with the timer restarted at interval 250.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.listeners.Callback;

class LabelUpdateCallback extends Callback {
	final LabelPulseCallback owner;
	
	LabelUpdateCallback(LabelPulseCallback labelPulseCallback) {
		super();
		this.owner = labelPulseCallback;
	}

	@Override
	public void invoke() {
		owner.owner.levelLabel.setLevel(GameController.currentPlayer.levelsComplete + 2);
		owner.owner.phase = 4;
		
		owner.owner.timer.setInterval(250);
		owner.owner.timer.resetAccumulated();
	}

}
