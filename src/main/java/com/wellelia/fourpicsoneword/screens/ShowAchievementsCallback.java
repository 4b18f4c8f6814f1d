/*
 * Button callback that opens the achievements overlay through GameCircleSync, and does nothing
 * while its gameClient is null.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameCircleSync;
import com.wellelia.pixelengine.listeners.Callback;

class ShowAchievementsCallback extends Callback {
	final GameScreen2 gameScreen;
	
	ShowAchievementsCallback(GameScreen2 gameScreen) {
		this.gameScreen = gameScreen;
	}
	
	@Override
	public void invoke() {
		if (GameCircleSync.gameClient != null) {
			GameCircleSync.achievementsClient.showAchievementsOverlay();
		}
	}
}
