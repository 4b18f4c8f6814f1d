package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class PhaseOneCallback extends Callback {
	final VictoryScreen owner;
	
	PhaseOneCallback(VictoryScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		// The panel has faded in, so update starts sliding in the message.
		owner.phase = 1;
	}

}
