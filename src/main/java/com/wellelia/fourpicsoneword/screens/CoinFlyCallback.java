/*
 * Runs when a coin's pulse ends in VictoryScreen: moves the coin at index coinsLanded to 1.5 times
 * its y over 150 ms, then chains to AdvanceCallback.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.listeners.Callback;

class CoinFlyCallback extends Callback {
	final VictoryScreen owner;
	
	CoinFlyCallback(VictoryScreen winScreen) {
		super();
		this.owner = winScreen;
	}

	@Override
	public void invoke() {
		//Move the coin up
		MoveToAction mta = new MoveToAction();
		// A coin at y = -0.35 units goes to -0.525 units, and x stays the same.
		mta.setDestination(owner.coinSprites[owner.coinsLanded].position.x, owner.coinSprites[owner.coinsLanded].position.y * 1.5f);
		mta.setDuration(150);
		owner.coinSprites[owner.coinsLanded].addAction(mta);
		mta.setOnFinish(new AdvanceCallback(this));
	}

}
