/*
 * Shows a coin icon and a coin count on a tappable background; tapping runs HintAdAction. The icon
 * is placed once in the constructor, and each showCount call renders the number as a text texture
 * and positions it to the right of the icon.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.R;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;

public class CoinDisplay extends ActionButton {

	public Component numberLabel = new Component();
	public Component coinIcon = new Component();
	
	public CoinDisplay(){
		Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("coin_bg"));
		setImages(new Sprite[]{sprite,sprite,sprite});
		
		setController(new HintAdAction(this));
		
		sprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadFromArray("coin", R.array.d64x64));
		coinIcon.setSprite(sprite);
		coinIcon.scale.set(1.0f);
		// Puts the icon's centre 1.75 icon half-widths in from the background's left edge.
		coinIcon.setPosition(-getScaledHalfWidth() + coinIcon.getScaledHalfWidth() * 1.75f, 0f);
		addChild(coinIcon);
		
		
		addChild(numberLabel);
		
		ObjectRegistry.glRendererCore.refresh();
	}
	
	public void showCount(int count){
		TextLabel text = new TextLabel();
		text.textSize = 30f;
		text.color = -1;
		text.setText(count+"");
		// The texture is prepared from the label and then fetched by the same count string, so the
		// two strings must match.
		ObjectRegistry.textTextureCache.prepareTexture(text);
		
		Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(count+""));
		numberLabel.setSprite(sprite);
		// Positioned after the new sprite is set, since the offset depends on the label's own
		// half-width.
		numberLabel.setPosition(coinIcon.position.x + coinIcon.getScaledHalfWidth() + numberLabel.getScaledHalfWidth() * 1.1f, -numberLabel.getScaledHalfHeight() * 0.6f);
		
		ObjectRegistry.glRendererCore.refresh();
	}
}
