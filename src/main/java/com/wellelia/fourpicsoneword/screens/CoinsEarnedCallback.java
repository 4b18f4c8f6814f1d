/*
 * Timed task that shows an alert naming GameController.rateRewardCoins as the coins earned, then
 * stops itself so the alert appears once.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.task.TimedTask;

class CoinsEarnedCallback extends TimedTask {
	final GameDialog owner;

	CoinsEarnedCallback(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		PlatformUtils.showAlertDialog("You've earned " + GameController.rateRewardCoins 
			+ " coins!");
		stop();
	}
};
