/*
 * Focus callback set in initialize(): when the renderer has focus and sound is enabled, it
 * re-enables the sound system and resumes the renderer.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.listeners.Callback;

class SoundResumeTask extends Callback {
	
	SoundResumeTask(EngineBootstrap b){
		owner = b;
	}

	final EngineBootstrap owner;
	
	@Override
	public void invoke() {
		if(ObjectRegistry.glRendererCore.hasFocus() && PixelEngineSettings.soundEnabled)
		{
			ObjectRegistry.soundSystem.setEnabled(true);
			ObjectRegistry.glRendererCore.resume();
		}

	}

}
