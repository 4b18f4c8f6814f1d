package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.Promotion.PromotionBar;
import com.wellelia.pixelengine.Promotion.PromotionManager;
import com.wellelia.pixelengine.Promotion.PromotionType;
import com.wellelia.pixelengine.listeners.Callback;

class PromotionSetupCallback extends Callback {
	final GameScreen2 owner;
	
	PromotionSetupCallback(GameScreen2 gameScreen2) {
		super();
		this.owner = gameScreen2;
	}

	@Override
	public void invoke() {
		PromotionTextCallback textCallback = new PromotionTextCallback(this);
		
		// The reward amount is baked into the offer text when this runs, so a later change to
		// promoRewardCoins is not reflected in the text.
		GameController.promotion = new PromotionManager(PromotionType.OTHER_GAMES,
				textCallback,
				5, 0.05f,
				"Get " + GameController.promoRewardCoins + " coins for trying out our other games.\n\n");
		
		// The bar and the manager are built together so both use the same promotion type.
		owner.promotion = new PromotionBar(PromotionType.OTHER_GAMES);

	}

}
