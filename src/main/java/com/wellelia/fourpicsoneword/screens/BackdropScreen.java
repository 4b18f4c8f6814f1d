/*
 * Background layer that draws a backdrop image scaled to cover the view and a napkin strip placed
 * using GameController.letterRowHeight. onResize rebuilds both components from scratch. rescale
 * recomputes scale and position on the existing ones. exit removes the layer and stops the sound
 * whose id is in frame.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.util.IntervalTimer;

public class BackdropScreen extends ManagedLayer {
	/**
	 * 700 ms timer; update resets it each time it elapses.
	 */
	private IntervalTimer fadeTimer = new IntervalTimer(700L);
	/**
	 * Static, so other code can reach the current backdrop; each onResize replaces it with a new
	 * component.
	 */
	public static Component backgroundSprite;
	private Component napkinSprite;
	private int frame;
	
	public BackdropScreen() {
	}

	@Override
	public void show() {
		// Joins the layer manager only once, the first time it becomes inactive and then shown.
		if (!isActive()) ObjectRegistry.layerManager.addLayer(this);
	}
	
	@Override
	public void exit() {
		if (isActive()) {
			ObjectRegistry.layerManager.removeLayer(this);
			ObjectRegistry.soundSystem.stopSound(frame);
		}
	}

	@Override
	public void onUpdate(int code) {
	}
	
	@Override
	public void update() {
		fadeTimer.addFrameDelta();
		if (fadeTimer.hasElapsed()) {
			fadeTimer.resetAccumulated();
		}

		nodes.updateAll();

	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadFromResource("background", 1024, 1024);
	}

	@Override
	public void onResize() {
		// Clearing first keeps repeated resizes from stacking duplicate sprites.
		nodes.clear();
		
		backgroundSprite = new Component();
		Sprite backSprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("background"));
		backgroundSprite.setSprite(backSprite);
		float scale = 1.0f;
        float heightScale = (float)ObjectRegistry.screenInfo.viewHeight/backSprite.getHeight();
        float widthScale = (float)ObjectRegistry.screenInfo.viewWidth/backSprite.getWidth();
        // Takes the larger ratio so the image covers both dimensions and overflows the other.
        // Example: a 720x1280 view and a 1024x1024 image give 1.25 and about 0.70, so the scale is
        // 1.25 and the image spans 1280x1280.
        if(heightScale > widthScale){scale = heightScale;}
        else{scale = widthScale;}
        backgroundSprite.scaleWithViewport = false;
        backgroundSprite.scale.set(scale);
        nodes.addEntity(backgroundSprite);
        
        float rowSize = GameController.letterRowHeight;
        napkinSprite = new Component();
        Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("napkin"));
        napkinSprite.setSprite(sprite);
        float napScale = 1.0f;
        // stretch to the screen width when the screen is wider than the napkin
        if (ObjectRegistry.screenInfo.viewWidth > napkinSprite.getWidth()) {
        	napScale = (float) ObjectRegistry.screenInfo.viewWidth / napkinSprite.getWidth();
        }
        napkinSprite.scale.set(napScale);
        float halfHeight = napkinSprite.getScaledHalfHeight();
        float yPos = rowSize - halfHeight;
        // Example: halfViewHeight 640, row height 100 and a scaled half height of 30 give yPos 70,
        // so y is 570.
        napkinSprite.setPosition(0, ObjectRegistry.screenInfo.halfViewHeight - yPos);
        nodes.addEntity(napkinSprite);
	}
	
	/**
	 * Repeats onResize's math without creating new components, so the two must be kept in step. It
	 * does nothing until onResize has built the napkin, which happens after backgroundSprite is
	 * set.
	 */
	public void rescale() {
		if (napkinSprite != null) {
			Sprite backSprite = backgroundSprite.getSprite();
	        float scale = 1.0f;
	        float heightScale = (float)ObjectRegistry.screenInfo.viewHeight/backSprite.getHeight();
	        float widthScale = (float)ObjectRegistry.screenInfo.viewWidth/backSprite.getWidth();
	        if(heightScale > widthScale){scale = heightScale;}
	        else{scale = widthScale;}
	        backgroundSprite.scale.set(scale);
	        
	        float napScale = 1.0f;
	        // stretch to the screen width when the screen is wider than the napkin
	        if (ObjectRegistry.screenInfo.viewWidth > napkinSprite.getWidth()) {
	        	napScale = (float) ObjectRegistry.screenInfo.viewWidth / napkinSprite.getWidth();
	        }

			float rowSize = GameController.letterRowHeight;
	        napkinSprite.scale.set(napScale);
	        float halfHeight = napkinSprite.getScaledHalfHeight();
	        float yPos = rowSize - halfHeight;
	        napkinSprite.setPosition(0, ObjectRegistry.screenInfo.halfViewHeight - yPos);

		}
	}
	
	@Override
	public void reset() {
	}

	@Override
	public boolean onBackPressed() {
		// Returning false leaves the back key unhandled by this layer.
		return false;
	}

}
