package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.PoolObject;

public abstract class SpriteBase extends PoolObject
{
	/**
	 * The main Frame for this SpriteBase
	 */
	public Texture frame;

	/**
	 * Render state - turns to true when animation is completed
	 */
	protected boolean atEnd = false;

	/**
	 * The x, y, width and height of the crop rect used by the drawTexture
	 */
	protected int[] bounds = new int[4];

	/**
	 * Requires frame to be set; there is no null check.
	 */
	public int getWidth()
	{
		return frame.frameWidth;
	}

	public int getHeight()
	{
		return frame.frameHeight;
	}

	/**
	 * Height is stored negated: setBounds(0, 32, 32, 32) yields {0, 32, 32, -32}.
	 */
	protected void setBounds(int x, int y, int width, int height)
	{
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = width;
		bounds[3] = -height;
	}

	public abstract void applyFlip(boolean flipX, boolean flipY);

	public abstract void animate();

	public abstract void render(SpriteInstance instance);
}
