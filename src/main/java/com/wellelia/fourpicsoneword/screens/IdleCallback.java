/*
 * Callback whose invoke does nothing; it only holds a VictoryScreen reference.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class IdleCallback extends Callback {
	final VictoryScreen owner;

	IdleCallback(VictoryScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public void invoke() {
	}
};
