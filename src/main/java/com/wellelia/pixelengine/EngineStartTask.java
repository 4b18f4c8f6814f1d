/*
 * Callback that calls start() on its EngineBootstrap; initGame() posts it to the renderer.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.listeners.Callback;

class EngineStartTask extends Callback {

	EngineStartTask(EngineBootstrap b){
		owner = b;
	}
	
	final EngineBootstrap owner;
	
	@Override
	public void invoke() {
		owner.start();
	}

	
}
