package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Runs after a completed invite: it sets the invited flag, grants inviteRewardCoins coins and saves
 * them.
 */
class FacebookInviteListener extends Callback{

	@Override
	public void invoke() {
		ObjectRegistry.analytics.logEvent("Facebook friends invited");
		PlatformUtils.putBoolean(FacebookHelper.invitedFlagKey, true);
		// The reward is inviteRewardCoins coins, the same number the alert below shows.
		GameController.currentPlayer.coins+= GameController.inviteRewardCoins;
		SoundEffects.playCoinSound();
		((GameDatabase)ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
		
		// Closes the reward dialog only when it exists and is showing.
		if (GameController.rewardDialog!=null&&GameController.rewardDialog.isActive()){
			GameController.rewardDialog.exit();
		}
		
    	PlatformUtils.showAlertDialog("Thanks for sharing!\nYou've earned "+GameController.inviteRewardCoins+" coins.");
    	GameController.boardView.refreshLevelInfo();
	}

}
