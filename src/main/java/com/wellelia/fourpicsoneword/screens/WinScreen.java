package com.wellelia.fourpicsoneword.screens;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.Graphics.TextInfo;
import com.wellelia.pixelengine.Graphics.TextureSprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.entity.Component;

/**
 * End-of-game screen: a dimmed panel with text, a picture and a continue button fading in.
 */
public class WinScreen extends ManagedLayer {
	
	private Component panelSprite;
	private Component textSprite;
	private com.wellelia.fourpicsoneword.board.PictureFrame imageSprite;
	private ActionButton continueButton;

	public WinScreen() {
		super.setRunning(true);
	}
	
	@Override
	public void updateScale() {
		// Each showing resets the sprites and starts the fades again from transparent, so the
		// screen can be shown more than once.
		if (!isActive()) {
			ObjectRegistry.fontSystem.addLayer(this);
			panelSprite.reset();
			textSprite.reset();
			imageSprite.reset();
			continueButton.reset();
			// Overrides the 0.5 alpha that onResize gives the panel.
			panelSprite.color.rgba[3] = 0.75f;
			textSprite.color.rgba[3] = 0.0f;
			imageSprite.color.rgba[3] = 0.0f;
			continueButton.color.rgba[3] = 0.0f;
			FadeAction transparent = new FadeAction();
			transparent.setTargetAlpha(1.0f);
			transparent.setDuration(1000L);
			textSprite.addAction(transparent);
			FadeAction transparent2 = new FadeAction();
			transparent2.setTargetAlpha(1.0f);
			transparent2.setDuration(1000L);
			imageSprite.addAction(transparent2);
			FadeAction transparent3 = new FadeAction();
			transparent3.setTargetAlpha(1.0f);
			transparent3.setDuration(1000L);
			continueButton.addAction(transparent3);
		}
	}

	@Override
	public void exit() {
		if (isActive()) {
			ObjectRegistry.fontSystem.removeLayer(this);
		}
	}

	@Override
	public void onInit() {
		
	}

	@Override
	public void onUpdate(int code) {
		if (code == 0) {
			GameController.boardView.exit();
			GameController.layoutManager.show();
			exit();
		}
	}
	
	@Override
	public void update() {
		input.update();
	}

	@Override
	public void render() {
		input.render();
	}

	@Override
	public void onLoadAssets() {
		ObjectRegistry.cameraRenderer.loadTexture("panel_black");
		ObjectRegistry.cameraRenderer.loadTexture("button_cont_up");
		ObjectRegistry.cameraRenderer.loadTexture("button_cont_down");
	}

	@Override
	public void onResize() {
		panelSprite = new Component();
		TextureSprite sprite = ObjectRegistry.textRenderer.createSprite(ObjectRegistry.cameraRenderer.loadTexture("panel_black"));
		panelSprite.position.x = ObjectRegistry.textureManager.screenWidth / 2f;
		panelSprite.position.y = ObjectRegistry.textureManager.screenHeight / 2f;
		// 1.2x the view on each axis so the panel still covers the edges at any aspect.
		panelSprite.scale.setX(ObjectRegistry.textureManager.viewWidth * 1.2f / sprite.getWidth());
		panelSprite.scale.setY(ObjectRegistry.textureManager.viewHeight * 1.2f / sprite.getHeight());
		panelSprite.setSprite(sprite);
		panelSprite.scaleWithViewport = true;
		panelSprite.color.rgba[3] = 0.5f;
		input.add(panelSprite);
		
		Typeface textTypeface = Typeface.create("Helvetica", Typeface.BOLD);
		TextInfo textInfo = new TextInfo();
		textInfo.typeface = (textTypeface);
		textInfo.textSize = (60.0f);
		textInfo.align = (Paint.Align.CENTER);
		textInfo.color = (0xFFFFFFFF);
		String tex = "Congratulations!\nYou've completed the game.\n(more levels on the way)";
		textInfo.setText(tex);

		ObjectRegistry.shaderManager.addTextInfo(textInfo);
		TextureSprite t_sprite = ObjectRegistry.textRenderer.createSprite(ObjectRegistry.shaderManager.getTextTexture(tex));
		textSprite = new Component();
		textSprite.setSprite(t_sprite);
		// Places the text at the top of the view, with a gap the size of its half-height.
		textSprite.setPosition(0, ObjectRegistry.textureManager.halfViewHeight - textSprite.getScaledHalfHeight() * 2);
		input.add(textSprite);
		
		imageSprite = new com.wellelia.fourpicsoneword.board.PictureFrame();
		imageSprite.loadPicture("img568");
		imageSprite.scale.set(2.0f);
		imageSprite.touchable = (false);
		input.add(imageSprite);
		
		continueButton = new ActionButton();
		TextureSprite[] images = new TextureSprite[4];
		images[0] = ObjectRegistry.textRenderer.createSprite(ObjectRegistry.cameraRenderer.loadTexture("button_cont_up"));
		images[1] = ObjectRegistry.textRenderer.createSprite(ObjectRegistry.cameraRenderer.loadTexture("button_cont_down"));
		// The pressed image is reused for the third button state; the fourth is left null.
		images[2] = images[1];
		continueButton.scale.set(1.5f);
		continueButton.setImages(images);
		continueButton.setListener(new ItemSelectListener(this, 0));
		continueButton.sound = SoundEffects.buttonSound;
		continueButton.setPosition(0, -ObjectRegistry.textureManager.halfViewHeight * 0.75f);
		input.add(continueButton);
	}
	
	@Override
	public boolean isModal() {
		// continue once the button has fully faded in
		if (this.continueButton.color.rgba[3] == 1.0f) {
			onUpdate(0);
			return true;
		}
		return false;
	}
}
