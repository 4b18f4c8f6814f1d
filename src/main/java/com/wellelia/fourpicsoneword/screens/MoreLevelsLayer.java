/*
 * Shows a blocking overlay that announces new levels. onResize builds a dimming panel, a text
 * label, a picture and a continue button, and show adds the layer and fades the last three in from
 * transparent over 1000 ms. Pressing the button, or the back key once the button is fully opaque,
 * sends item 0 to onUpdate. That exits the board view, lays out the main menu's cards and removes
 * the layer. onResize has to run before show, because show resets and recolors the parts onResize
 * creates.
 */
package com.wellelia.fourpicsoneword.screens;

import static com.wellelia.pixelengine.ObjectRegistry.textureCache;
import static com.wellelia.pixelengine.ObjectRegistry.spriteFactory;
import static com.wellelia.pixelengine.ObjectRegistry.screenInfo;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.R;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.entity.Component;

public class MoreLevelsLayer extends ManagedLayer {	
	//The background panel to dim the board
	private Component background;
	private Component image;
	private Component label;
	private ActionButton button;
	
	public MoreLevelsLayer() {
		super();
		this.setBlocking(true);
	}
	
	@Override
	public void show() {
		// The guard stops a second show while the layer is active from re-adding it and restarting
		// the fades.
		if (!isActive()) {
			ObjectRegistry.layerManager.addLayer(this);		
			
			background.reset();
			label.reset();
			image.reset();
			button.reset();

			// The panel jumps straight to 0.75 alpha with no fade, while the other three start at
			// 0 so their fades run the full range from 0 to 1.
			background.color.values[3] = 0.75f;
			label.color.values[3] = 0.f;
			image.color.values[3] = 0.f;
			button.color.values[3] = 0.f;
			
			// The three fades start together and each lasts 1000 ms, so the text, picture and
			// button become opaque at the same time.
			FadeAction fade = new FadeAction();
			fade.setTargetAlpha(1.f);
			fade.setDuration(1000);
			label.addAction(fade);
			
			fade = new FadeAction();
			fade.setTargetAlpha(1.f);
			fade.setDuration(1000);
			image.addAction(fade);
			
			fade = new FadeAction();
			fade.setTargetAlpha(1.f);
			fade.setDuration(1000);
			button.addAction(fade);
		}
	}

	@Override
	public void exit() {
		// The layer is removed only while it is active, so a second exit call does nothing.
		if (isActive())
			ObjectRegistry.layerManager.removeLayer(this);
	}

	/** When the input item is fired, execute an associated action. */
	@Override
	public void onUpdate(int item) {
		// Item 0 is the only handled item. It comes from the button's ItemSelectListener and from
		// onBackPressed.
		switch(item) {
		case 0:
			// Continuing clears and relays the board before the layer leaves the layer manager.
			GameController.boardView.exit();

			GameController.mainMenu.layoutCards();
			
			exit();
			break;
		}
	}

	@Override
	public void update() {
		// The parts update every frame; draw() draws them.
		nodes.updateAll();
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void onLoadAssets() {
		textureCache.loadTexture("panel_black");
		textureCache.loadTexture("button_cont_up");
		textureCache.loadTexture("button_cont_down");
	}
	
	@Override
	public void onResize() {
		//Setup the translucent background square
		background = new Component();
		
		Sprite sprite = spriteFactory.createFromTexture(textureCache.loadTexture("panel_black"));		
		background.position.x = screenInfo.screenWidth / 2.f;
		background.position.y = screenInfo.screenHeight / 2.f;
		// The panel is scaled to 1.2 times the viewport on each axis so it overfills it; for
		// example, a 720-wide viewport over a 64-wide sprite gives an x scale of 13.5.
		background.scale.setX(screenInfo.viewportWidth * 1.2f / sprite.getWidth());
		background.scale.setY(screenInfo.viewportHeight * 1.2f / sprite.getHeight());
		background.setSprite(sprite);
		background.scaleWithViewport = true;
		//Make the background semi-transparent
		background.color.values[3] = 0.5f;
		nodes.addEntity(background);		
		
		Typeface typeFace = Typeface.create("Helvetica", Typeface.BOLD);
		TextLabel style = new TextLabel();
		style.typeface = typeFace;
		style.textSize = 70.f;
		style.alignment = Paint.Align.CENTER;
		style.color = 0xFFFFFFFF;		
		
		String message = "We've added\n more levels!";
		style.setText(message);
		
		ObjectRegistry.textTextureCache.prepareTexture(style);
		
		Sprite textSprite = spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(message));		
		label = new Component();
		label.setSprite(textSprite); // The label sprite
		// The label sits half a unit above the origin and the button 0.75 units below it; the
		// image's position is not set here.
		label.setPosition(0, screenInfo.unit * 0.5f);
		nodes.addEntity(label);

		image = new Component();
		textSprite = spriteFactory.createFromTexture(textureCache.loadFromArray("more_levels", R.array.d256x256));		
		image.setSprite(textSprite);
		// This makes the image 1.5 times maxImageWidth wide; for example, maxImageWidth 200 over a
		// 256-wide image gives a scale of about 1.17.
		image.scale.set(screenInfo.maxImageWidth / image.getWidth() * 1.5f);
		nodes.addEntity(image);
		
		button = new ActionButton();
		Sprite[] images = new Sprite[4];
		images[0] = spriteFactory.createFromTexture(textureCache.loadTexture("button_cont_up"));
		images[1] = spriteFactory.createFromTexture(textureCache.loadTexture("button_cont_down"));
		images[2] = images[1];

		button.scale.set(1.5f);
		button.setImages(images);
		button.setController(new ItemSelectListener(this, 0));
		button.sound = SoundEffects.buttonSound;
		button.setPosition(0, -screenInfo.unit * 0.75f);
		nodes.addEntity(button);
	}
	
	/** Fires the continue action once the button is fully visible. */
	@Override
	public boolean onBackPressed() {
		boolean result = false;
		
		// The exact match with 1.0 only holds once the 1000 ms fade has finished, so during the
		// fade the back key returns false.
		if (button.color.values[3] == 1.f) {
			onUpdate(0);
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void reset() {
	}	
}
