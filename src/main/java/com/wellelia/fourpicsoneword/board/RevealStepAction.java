package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Runs a 50 ms tween delay, plays the shutter sound, and then saves the coins once the queue
 * completes.
 */
class RevealStepAction extends Callback {

	final DialogOpenTask screen;

	RevealStepAction(DialogOpenTask screen)
	{
		this.screen = screen;
	}

	@Override
	public void invoke() 
	{
		float waitInterval = 50;
		GameController.tweenQueue.setTiming(0, (long)waitInterval);
		GameController.tweenQueue.show();
		
		// The completion callback is set after start(), so it relies on the 50 ms delay not
		// finishing before this line runs.
		GameController.tweenQueue.setCallback(new SaveCoinsAction(this));
		
		ObjectRegistry.soundSystem.playWithVolume(SoundEffects.shutterSound, false, 1f,1f);
	}
}
