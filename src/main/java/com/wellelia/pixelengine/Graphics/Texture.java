package com.wellelia.pixelengine.Graphics;

/**
 * Abstract representation of a generic Texture that can be drawn on the Screen.<br>
 * 
 * loaded - true or false based on if the texture is loaded in OpenGL
 */
public abstract class Texture
{	
	/**
	 * Cleared when the context is unloaded and set after upload. Deletion goes through
	 * releaseRequested.
	 */
	public boolean loaded;			
	
	/**
	 * scale - ratio of the frame width to the texture width
	 */
	public float scale = 0.0F;
	
	/**
	 * releaseRequested - set when the texture should be deleted on the next GL pass
	 */
	public boolean releaseRequested;
	
	/**
	 * textureId - The ID used in OpenGL to load and draw textures
	 */
	public int textureId;

	/**
	 * width - width of the loaded image
	 */
	public int width;
	
	/**
	 * height - height of the loaded image
	 */
	public int height;

	/**
	 * frameWidth - width to be drawn, used to calculate scale
	 */
	public int frameWidth;
	/**
	 * frameHeight - height to be drawn
	 */
	public int frameHeight;
	
	public String name;
	
	/**
	 * Draws the Texture to the Screen for the given SpriteInstance
	 */
	public abstract void draw(SpriteInstance spriteInstance, int[] texParams);
	/**
	 * Clears only the name here; leaves the texture's GL state untouched.
	 */
	public void reset()
	{
		name = null;
	}
}
