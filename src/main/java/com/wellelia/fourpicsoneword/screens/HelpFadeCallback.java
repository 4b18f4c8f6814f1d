/*
 * Fade-finish callback that re-enables touch input, undoing the block HelpScreen sets while its
 * entities fade in.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.listeners.Callback;

class HelpFadeCallback extends Callback {
	final HelpScreen helpScreen;
	
	HelpFadeCallback(HelpScreen helpScreen) {
		this.helpScreen = helpScreen;
	}
	
	@Override
	public void invoke() {
		TouchManager.setConsumed(false);
	}
}
