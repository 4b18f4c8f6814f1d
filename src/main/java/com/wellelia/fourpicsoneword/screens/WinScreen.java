/*
 * Blocking end-of-game layer showing a dimmed black panel, a congratulation text, a picture and a
 * continue button. onResize builds these, so it must run before show. show resets them, sets the
 * panel to 0.75 alpha and fades the text, picture and button from transparent to opaque over one
 * second each. The continue button, or the back key once the button is fully visible, closes the
 * board, shows the main menu and exits this layer.
 */
package com.wellelia.fourpicsoneword.screens;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.entity.Component;

public class WinScreen extends ManagedLayer {
	
	private Component panelSprite;
	private Component textSprite;
	private com.wellelia.fourpicsoneword.board.PictureFrame imageSprite;
	private ActionButton continueButton;

	public WinScreen() {
		super.setBlocking(true);
	}
	
	@Override
	public void show() {
		if (!isActive()) {
			ObjectRegistry.layerManager.addLayer(this);
			panelSprite.reset();
			textSprite.reset();
			imageSprite.reset();
			continueButton.reset();
			// Alphas are set on every showing, so a repeat display replays the fade from zero; the
			// 0.75 here overrides the 0.5 set in onResize.
			panelSprite.color.values[3] = 0.75f;
			textSprite.color.values[3] = 0.0f;
			imageSprite.color.values[3] = 0.0f;
			continueButton.color.values[3] = 0.0f;
			FadeAction textFade = new FadeAction();
			textFade.setTargetAlpha(1.0f);
			textFade.setDuration(1000L);
			textSprite.addAction(textFade);
			FadeAction imageFade = new FadeAction();
			imageFade.setTargetAlpha(1.0f);
			imageFade.setDuration(1000L);
			imageSprite.addAction(imageFade);
			FadeAction buttonFade = new FadeAction();
			buttonFade.setTargetAlpha(1.0f);
			buttonFade.setDuration(1000L);
			continueButton.addAction(buttonFade);
		}
	}

	@Override
	public void exit() {
		if (isActive()) {
			ObjectRegistry.layerManager.removeLayer(this);
		}
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onUpdate(int code) {
		if (code == 0) {
			// The board is closed and the menu shown before this layer removes itself.
			GameController.boardView.exit();
			GameController.mainMenu.show();
			exit();
		}
	}
	
	@Override
	public void update() {
		nodes.updateAll();
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadTexture("panel_black");
		ObjectRegistry.textureCache.loadTexture("button_cont_up");
		ObjectRegistry.textureCache.loadTexture("button_cont_down");
	}

	@Override
	public void onResize() {
		panelSprite = new Component();
		Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("panel_black"));
		panelSprite.position.x = ObjectRegistry.screenInfo.screenWidth / 2f;
		panelSprite.position.y = ObjectRegistry.screenInfo.screenHeight / 2f;
		// Scaled to 1.2 times the view so the panel overhangs every edge. Example: a 720-wide view
		// and a 256-wide sprite give an x scale of 3.375, or 864 units.
		panelSprite.scale.setX(ObjectRegistry.screenInfo.viewWidth * 1.2f / sprite.getWidth());
		panelSprite.scale.setY(ObjectRegistry.screenInfo.viewHeight * 1.2f / sprite.getHeight());
		panelSprite.setSprite(sprite);
		panelSprite.scaleWithViewport = true;
		panelSprite.color.values[3] = 0.5f;
		nodes.addEntity(panelSprite);
		
		Typeface textTypeface = Typeface.create("Helvetica", Typeface.BOLD);
		TextLabel textInfo = new TextLabel();
		textInfo.typeface = (textTypeface);
		textInfo.textSize = (60.0f);
		textInfo.alignment = (Paint.Align.CENTER);
		textInfo.color = (0xFFFFFFFF);
		String text = "Congratulations!\nYou've completed the game.\n(more levels on the way)";
		textInfo.setText(text);

		// The text texture must be prepared before getTextTexture looks it up by the same string.
		ObjectRegistry.textTextureCache.prepareTexture(textInfo);
		Sprite textImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(text));
		textSprite = new Component();
		textSprite.setSprite(textImage);
		// Example: halfViewHeight 640 and a text half height of 90 put the text's center at y 460.
		textSprite.setPosition(0, ObjectRegistry.screenInfo.halfViewHeight - textSprite.getScaledHalfHeight() * 2);
		nodes.addEntity(textSprite);
		
		imageSprite = new com.wellelia.fourpicsoneword.board.PictureFrame();
		imageSprite.loadPicture("img568");
		imageSprite.scale.set(2.0f);
		imageSprite.setEnabled(false);
		nodes.addEntity(imageSprite);
		
		continueButton = new ActionButton();
		Sprite[] images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_cont_up"));
		images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_cont_down"));
		// The pressed sprite is reused for slot 2; slot 3 stays null.
		images[2] = images[1];
		continueButton.scale.set(1.5f);
		continueButton.setImages(images);
		continueButton.setController(new ItemSelectListener(this, 0));
		continueButton.sound = SoundEffects.buttonSound;
		// Example: halfViewHeight 640 places the button at y -480.
		continueButton.setPosition(0, -ObjectRegistry.screenInfo.halfViewHeight * 0.75f);
		nodes.addEntity(continueButton);
	}
	
	@Override
	public boolean onBackPressed() {
		// continue once the button has fully faded in
		if (this.continueButton.color.values[3] == 1.0f) {
			onUpdate(0);
			return true;
		}
		// Until the button is fully opaque, back is reported as not handled.
		return false;
	}
}
