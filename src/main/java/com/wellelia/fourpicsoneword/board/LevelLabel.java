/*
 * Level badge: a level_bg sprite with a child component that shows the level number as a text
 * texture. setLevel renders the number, scales it to 1 and places it a little below the badge
 * center, at minus 0.43 of its scaled half height; each step flushes pending textures after
 * loading.
 */
package com.wellelia.fourpicsoneword.board;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.Component;

public class LevelLabel extends SceneNode
{
	public Component levelSprite = new Component();

	public LevelLabel()
	{
		super();
		Sprite blankLevel = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("level_bg"));
		setSprite(blankLevel);
		levelSprite = new Component();
		addChild(levelSprite);
		
		ObjectRegistry.glRendererCore.flushTextures();
	}
	
	public void setLevel(int level) {
		String label = level+"";
		label = label + "l";

		Typeface face = Typeface.create("Helvetica", Typeface.BOLD);

		TextLabel style = new TextLabel();
		style.textSize = 50;
		// level+1>1000 holds from level 1000 up, so four-digit numbers get the smaller size 40
		// while 999 stays at 50.
		if (level+1>1000) style.textSize = 40;
		style.alignment = Paint.Align.CENTER;
		style.color = Color.WHITE;
		style.setText(level+"");
		style.typeface = face;
		// Cached under the digits plus "l", so level 42 is keyed "42l", the same key fetched back
		// two lines below.
		style.cacheKey = label;
		
		ObjectRegistry.textTextureCache.prepareTexture(style);
		Sprite numberImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(label));
		levelSprite.setSprite(numberImage);
		levelSprite.scale.set(1);
		levelSprite.setPosition(0,  - .43f * levelSprite.getScaledHalfHeight());
		
		ObjectRegistry.glRendererCore.flushTextures();
	}
}
