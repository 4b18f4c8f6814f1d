/*
 * When invoked, fades the coin sprite at index coinsLanded of the owner's owner to transparent
 * over 500 ms, advances coinsLanded by one and clears the animating flag.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.listeners.Callback;

class AdvanceCallback extends Callback {
	final CoinFlyCallback owner;

	AdvanceCallback(CoinFlyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void invoke() {
		FadeAction transparent = new FadeAction();
		transparent.setTargetAlpha(0.0f);
		transparent.setDuration(500L);
		// coinsLanded must still be below the length of coinSprites here, or the lookup throws.
		this.owner.owner.coinSprites[owner.owner.coinsLanded].addAction(transparent);
		owner.owner.coinsLanded += 1;
		// Clears animating so the sequence can start the next step.
		owner.owner.animating = false;
	}
};
