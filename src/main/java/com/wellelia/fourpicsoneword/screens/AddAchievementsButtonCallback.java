/*
 * Ready-listener callback that adds GameScreen2's prepared achievementsButton to that screen's
 * nodes once GameCircleSync becomes ready.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.listeners.Callback;

class AddAchievementsButtonCallback extends Callback {
	final GameScreen2 gameScreen;
	
	AddAchievementsButtonCallback(GameScreen2 gameScreen) {
		this.gameScreen = gameScreen;
	}
	
	@Override
	public void invoke() {
		gameScreen.nodes.addEntity(gameScreen.achievementsButton);
	}
}
