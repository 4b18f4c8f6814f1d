/*
 * Runs when the message finishes sliding in. It sets phase 2 so update places letters, with the
 * timer interval set to 30 and reset.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class PhaseTwoCallback extends Callback {
	final VictoryScreen owner;
	
	PhaseTwoCallback(VictoryScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		owner.phase = 2;
		
		owner.timer.setInterval(30);
		owner.timer.resetAccumulated();
	}

}
