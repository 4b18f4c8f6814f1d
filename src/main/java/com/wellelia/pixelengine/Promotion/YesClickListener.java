/*
 * Handler for the dialog's "Yes" button; it has the manager open the store page for its first
 * candidate, then sends an analytics view.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;

class YesClickListener extends Callback {
	final PromotionManager owner;

	YesClickListener(PromotionManager manager)
	{
		super();
		owner = manager;
	}

	@Override
	public void invoke() {
		owner.openMarket();
		owner.logger.sendView(PixelEngineSettings.gameName + " - Yes: Go to market - withIcon");
	}
}
