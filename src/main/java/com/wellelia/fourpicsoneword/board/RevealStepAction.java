/*
 * Fades in GameController.fadeLayer, plays the shutter sound at full volume, and registers
 * SaveCoinsAction as the fade callback, passing itself so that action can reach the prompt.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

class RevealStepAction extends Callback {

	final DialogOpenTask prompt;

	RevealStepAction(DialogOpenTask prompt)
	{
		this.prompt = prompt;
	}

	@Override
	public void invoke() 
	{
		GameController.fadeLayer.setTiming(0, 50);
		GameController.fadeLayer.show();
		
		GameController.fadeLayer.setCallback(new SaveCoinsAction(this));
		
		ObjectRegistry.soundSystem.playWithVolume(SoundEffects.shutterSound, false, 1f,1f);
	}
}
