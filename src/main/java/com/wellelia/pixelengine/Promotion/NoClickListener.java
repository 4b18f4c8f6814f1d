/*
 * Handler for the dialog's "Later" button; it only sends an analytics view through the manager's
 * tracker and changes no promotion state.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;

class NoClickListener extends Callback {
	final PromotionManager owner;

	NoClickListener(PromotionManager manager)
	{
		super();
		owner = manager;
	}

	@Override
	public void invoke() {
		owner.logger.sendView(PixelEngineSettings.gameName + " - No - withIcon");
	}
}
