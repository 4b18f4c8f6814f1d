/*
 * Opens the rewardDialog in mode 9 when the coin display is tapped, but only when in-app purchases
 * are enabled; otherwise the tap does nothing.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;

class HintAdAction extends Callback {
	
	final CoinDisplay display;

	HintAdAction(CoinDisplay display) {
		this.display = display;
	}

	@Override
	public void invoke() {
		if(PixelEngineSettings.iapEnabled){
			GameController.rewardDialog.setMode(9);
			GameController.rewardDialog.show();
		}
	}
}
