package com.wellelia.pixelengine.Graphics;

/**
 * What a scene node hands to the renderer: a sprite instance plus the half size the camera culls
 * with. GLView builds them from scene nodes and queues copies for drawing.
 */
public class DrawableNode extends SpriteInstance
{
	/**
	 * Half the drawn size, scale included.
	 */
	public float halfWidth;
	public float halfHeight;

	/**
	 * How far the node follows the camera: 1 moves with the world, 0 stays put on the screen.
	 */
	public float parallax = 1;

	/**
	 * Positioned in screen pixels from the lower-left corner rather than in the camera's world.
	 */
	public boolean screenSpace;

	/**
	 * Queued drawables are copies made here, so any new field must be copied here too, or it is
	 * lost in the frame.
	 */
	public void copyFrom(DrawableNode other)
	{
		super.copyFrom(other);
		halfWidth = other.halfWidth;
		halfHeight = other.halfHeight;
		parallax = other.parallax;
		screenSpace = other.screenSpace;
	}

	@Override
	public void reset()
	{
		super.reset();
		// The half sizes are not reset here; GLView.create sets them on every use.
		parallax = 1;
		screenSpace = false;
	}
}
