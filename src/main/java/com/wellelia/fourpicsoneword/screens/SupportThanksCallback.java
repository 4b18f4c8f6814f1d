/*
 * Timed task that shows a thank-you alert, then stops itself so it appears once.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.task.TimedTask;

class SupportThanksCallback extends TimedTask {
	final GameDialog owner;

	SupportThanksCallback(GameDialog owner) {
		this.owner = owner;
	}

	@Override
	public void execute() {
		PlatformUtils.showAlertDialog("Thank you for supporting us!");
		stop();
	}
};
