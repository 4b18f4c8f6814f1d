/*
 * When invoked, marks touch input as not consumed through TouchManager.setConsumed(false).
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.input.TouchManager;

class InputLockCallback extends Callback {
	final GameDialog owner;
	
	InputLockCallback(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void invoke() {
		TouchManager.setConsumed(false);
	}

}
