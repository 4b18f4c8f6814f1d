/*
 * A sprite with one fixed frame. setFrame stores the texture and crop bounds covering all of it,
 * applyFlip rewrites those bounds to mirror it, and render draws the frame with them. animate and
 * reset do nothing.
 */
package com.wellelia.pixelengine.Graphics;

/**
 * A 2d graphic that draws a single frame.
 *
 */
public class Sprite extends SpriteBase
{

	@Override
	public void reset()
	{}

	public void setFrame(Texture texture)
	{
		// A null texture is ignored, so the previous frame and bounds stay.
		if(texture == null)
			return;
		
		frame = texture;
		setBounds(0,frame.height,frame.width,frame.height);
	}
	
	@Override
	public void applyFlip(boolean flipX, boolean flipY)
	{
		if(frame != null)
			setBounds(flipX ? frame.width : 0, flipY ? 0 : frame.height, flipX ? -frame.width : frame.width, flipY ? -frame.height : frame.height);
	}
	
	@Override
	public void animate()
	{
	}

	@Override
	public void render(SpriteInstance instance)
	{
		if(frame != null)
		{
			frame.draw(instance, bounds);
		}
	}
}
