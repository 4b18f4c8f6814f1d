/*
 * Runs after the level label fades in. It pulses the label for 200 ms, then LabelUpdateCallback
 * advances the level and starts the coins.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.actions.PulseAction;
import com.wellelia.pixelengine.listeners.Callback;

class LabelPulseCallback extends Callback {
	final VictoryScreen owner;
	
	LabelPulseCallback(VictoryScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		PulseAction pa = new PulseAction();
		pa.setDuration(200);
		owner.levelLabel.addAction(pa);
		pa.setOnFinish(new LabelUpdateCallback(this));
	}

}
