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
	 * Indicator of left, top, right, and bottom values used by the drawTexture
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
	 * Bottom is stored negated: setBounds(0, 32, 32, 32) yields {0, 32, 32, -32}.
	 */
	protected void setBounds(int left, int top, int right, int bottom)
	{
		bounds[0] = left;
		bounds[1] = top;
		bounds[2] = right;
		bounds[3] = -bottom;
	}

	public abstract void applyFlip(boolean flipX, boolean flipY);

	public abstract void animate();

	public abstract void render(SpriteInstance instance);
}
