/*
 * A callback that calls FacebookHelper.likePage when invoked and keeps the GameScreen2 passed to
 * its constructor.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.FacebookHelper;
import com.wellelia.pixelengine.listeners.Callback;

class LikePageCallback extends Callback {
	final GameScreen2 owner;
	
	LikePageCallback(GameScreen2 gameScreen2) {
		super();
		this.owner = gameScreen2;
	}

	@Override
	public void invoke() {
		FacebookHelper.likePage();
	}

}
