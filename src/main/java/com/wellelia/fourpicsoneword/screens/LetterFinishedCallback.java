/*
 * Runs when a letter tile finishes growing: it clears animating and adds the tile to lettersLanded
 * for placeNextLetter.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class LetterFinishedCallback extends Callback {
	final VictoryScreen owner;
	
	LetterFinishedCallback(VictoryScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		owner.animating = false;
		owner.lettersLanded++;
	}

}
