/*
 * Shows a logo over a full-screen background while loading finishes, then hands control on. When
 * loadLoop reports Ready, update starts the game through bootstrap.initGame, and after logoTimer
 * elapses with gameLoop in ReadyWait it calls bootstrap.finish. Back presses are not consumed.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.pixelengine.LoadState;
import com.wellelia.pixelengine.LoopState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.util.IntervalTimer;

/**
 * Splash screen that shows the logo until the engine is ready, then advances.
 *
 */
public class LogoScreen extends ManagedLayer {
	private Component logoEntity;
	/**
	 * True until the engine has become ready; it is cleared once and never set again.
	 */
	private boolean waitingForEngine = true;
	private IntervalTimer logoTimer = new IntervalTimer(3000);
	private IntervalTimer hideTimer = new IntervalTimer(1500);
	
	@Override
	public boolean onBackPressed() {
		return false;
	}
	
	@Override
	public void update() {
		// The initGame branch runs at most once, and the timers only start counting from the
		// following frame.
		if (waitingForEngine && (ObjectRegistry.loadLoop.state == LoopState.Ready)) {
			waitingForEngine = false;
			ObjectRegistry.bootstrap.initGame(ObjectRegistry.gameLoop);
		} else {
			if (!waitingForEngine) {
				logoTimer.addFrameDelta();
				hideTimer.addFrameDelta();
				
				// If gameLoop is not yet ReadyWait, the timer stays elapsed and the state check
				// repeats every frame.
				if (logoTimer.hasElapsed()) {
					if (ObjectRegistry.gameLoop.state == LoadState.ReadyWait) {
						ObjectRegistry.bootstrap.finish();
						// Resetting the accumulator keeps finish from being called again on the
						// following frames.
						logoTimer.resetAccumulated();
					}
				}	
			}
		}
	}
	
	
	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadFromResource("wellelia_logo", 256, 256);
	}

	@Override
	public void onResize() {
		nodes.clear();
		
		Component backgroundEntity = new Component();
		
		Sprite backgroundImage = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(null));
		backgroundEntity.setSprite(backgroundImage);
		backgroundEntity.color.setColor(1, 1, 1, 1);
		// The background covers the screen by scaling each axis by screen size over sprite size.
		backgroundEntity.scale.setX(ObjectRegistry.screenInfo.screenWidth / (float) backgroundImage.getWidth());
		backgroundEntity.scale.setY(ObjectRegistry.screenInfo.screenHeight / (float) backgroundImage.getHeight());
		
		nodes.addEntity(backgroundEntity);
		
		logoEntity = new Component();
		Sprite logoSprite = ObjectRegistry.spriteFactory.createFromName("wellelia_logo");
		
		logoEntity.setSprite(logoSprite);
		// The logo is centred and scaled by 1.8, with scaleWithViewport set.
		logoEntity.setPosition(ObjectRegistry.screenInfo.centerX, ObjectRegistry.screenInfo.centerY);
		logoEntity.scaleWithViewport = true;
		logoEntity.scale.set(1.8f);
		
		nodes.addEntity(logoEntity);
	}
	
	@Override
	public void show() {
	}
	
	@Override
	public void reset() {
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void exit() {		
	}

	@Override
	public void onUpdate(int taskQueueTrigger) {	
	}
}
