package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class PhaseOneCallback extends Callback {
	final WinScreen owner;
	
	PhaseOneCallback(WinScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		// The panel has faded in, so onTick starts sliding in the message.
		owner.phase = 1;
	}

}
