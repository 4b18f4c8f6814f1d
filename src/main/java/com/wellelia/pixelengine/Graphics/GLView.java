package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.entity.Camera;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.ObjectPool;

/**
 * Builds drawables from scene nodes and collects the frame a game loop draws. Each queued
 * drawable is a pooled copy, so the node may recycle its own at once. render() culls the frame
 * and hands it to the renderer core; three lists take turns: one filling, one with the renderer
 * and one spare.
 */
public class GLView
{
	/**
	 * This caps the pool and every list. Queued drawables past 512 in a frame are dropped.
	 */
	private static final int MAX_DRAWABLES = 512;

	private ObjectPool<DrawableNode> pool = new ObjectPool<DrawableNode>(MAX_DRAWABLES, DrawableNode.class);
	private FixedStack<DrawableNode> queued = new FixedStack<DrawableNode>(MAX_DRAWABLES);
	private FixedStack<DrawableNode> spare = new FixedStack<DrawableNode>(MAX_DRAWABLES);
	private FixedStack<DrawableNode> handed = new FixedStack<DrawableNode>(MAX_DRAWABLES);

	/**
	 * A drawable for the node's sprite at the node's position, with the node's color, rotation
	 * and scaled half size.
	 */
	public synchronized DrawableNode create(SceneNode node)
	{
		DrawableNode d = pool.acquire();
		Sprite sprite = node.getSprite();
		d.sprite = sprite;
		d.position.copyFrom(node.position);
		d.color.copyFrom(node.color);
		d.rotation = node.rotation;
		d.halfWidth = node.getScaledHalfWidth();
		d.halfHeight = node.getScaledHalfHeight();
		// Drawn at the node's scaled size: a texture frame 64 wide on a node 96 wide gives 1.5.
		d.scaleX = 1;
		d.scaleY = 1;
		// A missing frame or zero size keeps the scale at 1 instead of dividing by zero.
		if (sprite != null && sprite.frame != null && sprite.getWidth() != 0 && sprite.getHeight() != 0)
		{
			d.scaleX = d.halfWidth * 2 / sprite.getWidth();
			d.scaleY = d.halfHeight * 2 / sprite.getHeight();
		}
		d.scale = 1;
		d.offsetX = 0;
		d.offsetY = 0;
		d.hidden = false;
		// A node that scales with the viewport is placed in screen pixels.
		d.screenSpace = node.scaleWithViewport;
		return d;
	}

	/**
	 * Places the child relative to its parent: the parent's position is added to the child's.
	 */
	public DrawableNode attach(DrawableNode child, DrawableNode parent)
	{
		// The child is changed in place, so attaching twice adds the parent's position twice.
		child.position.x += parent.position.x;
		child.position.y += parent.position.y;
		child.position.z += parent.position.z;
		return child;
	}

	/**
	 * Queues a copy of the drawable for this frame; the drawable itself stays with its owner.
	 * Screen-space drawables grow with the viewport scale.
	 */
	public synchronized void queue(DrawableNode d)
	{
		if (d.sprite == null)
			return;

		DrawableNode copy = pool.acquire();
		copy.copyFrom(d);
		// For example, with a screen scale of 1.5 a half width of 40 becomes 60.
		if (copy.screenSpace)
		{
			float s = ObjectRegistry.screenInfo.scale;
			copy.halfWidth *= s;
			copy.halfHeight *= s;
			copy.scaleX *= s;
			copy.scaleY *= s;
		}
		// When the list is full, the copy goes back to the pool and is not drawn.
		if (!queued.push(copy))
			copy.recycle();
	}

	/**
	 * Moves the queued drawables into screen space through the camera, drops those it culls and
	 * hands the rest to the renderer as its next frame.
	 */
	public synchronized void render(GLRendererCore renderer, Camera camera)
	{
		Object[] items = queued.getItems();
		for (int i = 0; i < queued.size(); i++)
		{
			DrawableNode d = (DrawableNode) items[i];
			// cullSprite returning true keeps the drawable; the rest go back to the pool.
			if (camera.cullSprite(d))
				spare.push(d);
			else
				d.recycle();
		}
		queued.clear();

		// Once setScene returns the renderer no longer reads the list it held before.
		renderer.setScene(spare);
		// The list the renderer held before is now free. Its drawables are recycled and it becomes
		// the next spare.
		FixedStack<DrawableNode> free = handed;
		handed = spare;
		items = free.getItems();
		for (int i = 0; i < free.size(); i++)
		{
			((DrawableNode) items[i]).recycle();
		}
		free.clear();
		spare = free;
	}
}
