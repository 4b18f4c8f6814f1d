package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.util.Vector3;

public class SpriteInstance extends PoolObject
{
	/**
	 * This is the base Sprite reference to draw
	 */
	public SpriteBase sprite;
	
	/**
	 * The position of this sprite on the screen
	 */
	public Vector3 position = new Vector3();
	public ColorBase color = new Color4();

	/**
	 * Horizontal scale
	 */
	public float scaleX = 1;

	/**
	 * Vertical scale
	 */
	public float scaleY = 1;

	/**
	 * How much to scale everything by
	 */
	public float scale = 1;

	/**
	 * Whether to flip this guy on the x axis
	 */
	public boolean flipX = false;

	/**
	 * Whether to flip this guy on the y axis
	 */
	public boolean flipY = false;

	/**
	 * Whether to invert this animation.
	 */
	public boolean mirrored = false;

	/**
	 * How much to rotate
	 */
	public float rotation = 0;

	/**
	 * Whether this instance is hidden
	 */
	public boolean hidden = false;

	/**
	 * Offsets used to shift our instance
	 */
	public float offsetX;
	public float offsetY;

	/**
	 * Reset by neither copyFrom nor update.
	 */
	public boolean active4 = false;

	/**
	 * Copies every field except active4; sprite is shared by reference.
	 */
	public void copyFrom(SpriteInstance other) 
	{
		sprite = other.sprite;
		position.copyFrom(other.position);
		color.copyFrom(other.color);
		scaleX = other.scaleX;
		scaleY = other.scaleY;
		scale = other.scale;
		flipX = other.flipX;
		flipY = other.flipY;
		mirrored = other.mirrored;
		rotation = other.rotation;
		hidden = other.hidden;
		offsetX = other.offsetX;
		offsetY = other.offsetY;
	}
	
	/**
	 * Clears only sprite and active; position, color, scale and the flags keep their last values
	 * until set again or copied over.
	 */
	@Override
	public void reset() 
	{
		sprite = null;
		active = false;
	}

}
