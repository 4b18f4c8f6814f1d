package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

/**
 * A callback that does nothing.
 */
class IdleCallback extends Callback {
	final FrameSequence owner;

	IdleCallback(FrameSequence owner) {
		this.owner = owner;
	}
	
	@Override
	public void invoke() {
	}
};
