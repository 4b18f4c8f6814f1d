package com.wellelia.pixelengine;

import com.wellelia.pixelengine.Graphics.ColorBase;
import com.wellelia.pixelengine.Graphics.DrawableNode;
import com.wellelia.pixelengine.Graphics.RgbaColor;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.actions.Action;
import com.wellelia.pixelengine.actions.ActionManager;
import com.wellelia.pixelengine.input.TouchEvent;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PointTracker;
import com.wellelia.pixelengine.util.Vector2;
import com.wellelia.pixelengine.util.Vector3;

/**
 * Provides the framework for managing something on the screen. This is the base
 * class for things involved in a scene of the game. 
 * 
 */
public abstract class SceneNode extends PoolObject
{
	/**
	 * The drawable object that is linked to the scene node. 
	 * If this is null, getDrawable() builds one.
	 */
	public DrawableNode drawable;
	
	/**
	 * Stores the parent of the current scene node.
	 */
	protected SceneNode parent;
	
	/**
	 * A list of children that are attached.
	 */
	protected ChildList children;
	
	/**
	 * The dimensions of the scene node.
	 */
	protected int width, height; protected float halfWidth, halfHeight; private float scaledHalfWidth, scaledHalfHeight, scaledWidth, scaledHeight;
	
	/**
	 * The sprite that is used to draw this scene node.
	 */
	protected Sprite sprite;
	
	/**
	 * The color used when rendering this scene node.
	 */
	public ColorBase color = new RgbaColor();

	/**
	 * The scale that is applied to this scene node.
	 */
	public PointTracker scale = new PointTracker();
	
	/**
	 * The action manager that runs the actions of this scene node.
	 */
	public ActionManager actions = new ActionManager(this, 5);
	
	/**
	 * The position of the scene node in world coordinates.
	 */
	public Vector3 position = new Vector3();
	
	/**
	 * The current zoom of the object.
	 */
	public float zoom;
	
	/**
	 * Used to indicate if the object is being dragged.
	 */
	public boolean isDragging;
	
	/**
	 * Used to indicate if the object is being held.
	 */
	public boolean isHeld;
	
	/**
	 * Indicates if the scene node scales with the viewport. Controls some of the mapping used to
	 * determine if an object was tapped.
	 */
	public boolean scaleWithViewport;
	
	/**
	 * A state used to indicate if the scene node should be drawn differently than normal.
	 */
	public boolean highlighted;
	
	/**
	 * Indicates that the width and height are divided by the display's density scale.
	 */
	public boolean densityScaled;
	
	/**
	 * Indicates if the scene node should clean up its sprite when being recycled.
	 */
	public boolean ownsSprite;
	
	/**
	 * Scene node rotation.
	 */
	public float rotation;
	
	/**
	 * A flag for texture flipping.
	 */
	public boolean flipped;
	
	/**
	 * Constructs a scene node with the default color and scale initialized.
	 */
	public SceneNode()
	{
		// Alpha is set to 1 so a new node is opaque, and scale starts at 1.
		color.values[3] = 1.0f;
		scale.set(1.0f);
		zoom = 1.0f;
		isDragging = false;
		isHeld = false;
		scaleWithViewport = false;
		highlighted = false;
		densityScaled = false;
		ownsSprite = true;
		rotation = 0;
		flipped = false;
		// -1 never equals a real scale read, so the first scaled-size query recomputes it.
		lastScaleX = -1.0f;
		lastScaleY = -1.0f;
	}
	
	/**
	 * A central method for retrieving the drawable object that controls how
	 * this scene node is actually rendered with the engine.
	 * @return The drawable that is linked to the current scene node.
	 */
	public DrawableNode getDrawable()
	{
		// The drawable is built lazily, so callers always get a non-null drawable back.
		if(drawable == null)
			buildDrawable();
		
		return drawable;
	}
	
	/**
	 * Builds a new drawable for the scene node.
	 */
	public void buildDrawable()
	{
		//The parent's drawable is built first
		if(parent != null && parent.drawable == null)
		{
			// The parent's drawable must exist first, or the child could not be attached to it
			// below.
			parent.buildDrawable();
		}
		
		if(drawable != null)
		{
			// Any old drawable is released before a new one is made, so only one per node is held.
			drawable.recycle();
			drawable = null;
		}
		
		drawable = ObjectRegistry.glView.create(this);
		
		// When there is no parent drawable, the new drawable stays unattached.
		if(parent != null && parent.drawable != null)
			drawable = ObjectRegistry.glView.attach(drawable, parent.drawable);
			
	}
	
	/**
	 * Control dispatching logic for actions associated to the scene node.
	 */
	public void update()
	{
		actions.updateAll();
		
		if(sprite != null)
			sprite.animate();
		
		if(children != null)
		{
			children.updateAll();
		}
	}
	
	/**
	 * The per-frame draw step: builds a fresh drawable, queues a copy of it and the children's
	 * drawables for this frame, then releases it.
	 */
	public void draw()
	{
		//Make sure our drawable got build
		buildDrawable();
		
		// buildDrawable() always makes a fresh drawable, so this check only guards against
		// create() returning null.
		if(drawable != null)
		{
			//Queue a copy of our drawable for this frame
			if(sprite != null)
				ObjectRegistry.glView.queue(drawable);
			
			//Draw our children
			if(children != null)
				children.drawAll();
			
			//Release the drawable
			if(drawable != null)
				drawable.recycle();
			
			//Drop the object so it gets GC collected
			drawable = null;
		}
	}
	
	/**
	 * Processes the clean up of all resources used by the scene node.
	 */
	@Override
	public void recycle()
	{
		// Actions are stopped first so none run on a node that is being torn down.
		actions.stopAll();
		
		// A shared sprite, where ownsSprite is false, is kept and left for its owner.
		if(sprite != null && ownsSprite)
		{
			sprite.recycle();
			sprite = null;
		}
			
		// Pending child list changes are finished before the drawable and parent links are
		// cleared.
		updateChildren();
		
		//If this object actually has a drawable object it needs to be unregistered to prevent
		//memory leaks
		if(drawable != null)
		{
			drawable.recycle();
			drawable = null;
		}
		
		//If this entity belongs to a parent, it must be removed from the parent process
		if(parent != null)
		{
			// Detaching from the parent before super.recycle() keeps the parent from holding a
			// node that has gone back to the pool.
			parent.removeChild(this);
			parent = null;
		}
		
		super.recycle();
	}
	
	/**
	 * Performs all updates that would clear variables and properties that
	 * exist on a scene node that is being reused.
	 */
	@Override
	public void reset()
	{
		// Resets per-use state so a node taken from the pool starts like a new one.
		densityScaled = false;
		scaleWithViewport = false;
		isDragging = false;
		isHeld = false;
		highlighted = false;
		
		actions.stopAll();
		scale.reset();
		
		rotation = 0.0f;
		
		color.reset();
		
		//Force a recalc of the scaled size
		lastScaleX = -1f;
		lastScaleY = -1f;
	}
	
	public void clearActions()
	{
		actions.stopAll();
	}
	
	/**
	 * Adds an Action to the scene node dispatch list.
	 * @param a - The action that will be dispatched for processing by the engine.
	 */
	public void addAction(Action a)
	{
		// The target is set before the action is queued, so it is available when the action runs.
		a.setTarget(this);
		actions.runAction(a);
	}
	
	public void removeAction(Action a)
	{
		actions.removeAction(a);
	}
	
	/**
	 * Cache keys for updateScale(); -1 forces a recompute.
	 */
	private float lastScaleX = -1;
	private float lastScaleY = -1;
	/**
	 * Recomputes scaled sizes only when a scale axis has changed. Example: width 100 and scale x
	 * 1.5 give scaledWidth 150 and scaledHalfWidth 75.
	 */
	private void updateScale()
	{
		if(scale.getXCopy() != lastScaleX)
		{
			lastScaleX = scale.getXCopy();
			scaledHalfWidth = halfWidth * lastScaleX;
			scaledWidth = width * lastScaleX;
		}
		
		// The Y axis reads getY() where X uses getXCopy().
		if(scale.getY() != lastScaleY)
		{
			lastScaleY = scale.getY();
			scaledHalfHeight = halfHeight * lastScaleY;
			scaledHeight = height * lastScaleY;
		}
	}
	
	/**
	 * Checks the pending touch events against this scene node. Also true when there
	 * are no pending events.
	 */
	public boolean hasTouch()
	{
		// Walks the pending event list and returns true on the first touch event whose move
		// position falls inside this node.
		ListNode list = ObjectRegistry.touchManager.events.getHead();
		ListNode last = null;
		ListNode next;
		
		while(list != null)
		{	
			next = list.next;
			
			if(list.value instanceof TouchEvent)
			{
				TouchEvent event = (TouchEvent)list.value;
				if(containsPoint(event.movePosition.x, event.movePosition.y))
				{
					return true;
				}
			}
			
			last = list;
			list = next;
		}
		
		// last is still null only when the list is empty, so no pending events counts as touched.
		return (last == null);
	}
	
	/**
	 * Performs a hit test on the sprite associated to this scene node.
	 * @param x - The x position to check containment with.
	 * @param y - The y position to check containment with.
	 * @return A boolean indicating if the passed parameters are inside of the bounds of the sprite.
	 */
	public boolean containsPoint(float x, float y)
	{
		// A new Vector2 is made here because toScreen changes it.
		Vector2 location = new Vector2(x, y);
		
		float minX, maxX, minY, maxY;
		// With no drawable, bounds come from the position and scaled size; nodes that scale with
		// the viewport are also multiplied by the screen scale.
		if(drawable == null)
		{
			if(scaleWithViewport)
			{
				minX = position.x - getScaledHalfWidth() * ObjectRegistry.screenInfo.scale;
				maxX = position.x + getScaledHalfWidth() * ObjectRegistry.screenInfo.scale;
				maxY = position.y + getScaledHalfHeight() * ObjectRegistry.screenInfo.scale;
				minY = position.y - getScaledHalfHeight() * ObjectRegistry.screenInfo.scale;
			}
			else
			{
				minX = position.x - getScaledHalfWidth();
				maxX = position.x + getScaledHalfWidth();
				maxY = position.y + getScaledHalfHeight();
				minY = position.y - getScaledHalfHeight();
			}
		}
		else
		{
			// With a drawable, bounds come from the drawable's position and half sizes.
			minX = drawable.position.x - drawable.halfWidth;
			maxX = drawable.position.x + drawable.halfWidth;
			maxY = drawable.position.y + drawable.halfHeight;
			minY = drawable.position.y - drawable.halfHeight;
		}
		
		//We need to map all objects that do not scale with the screen to
		//the current coordinate system
		if(!scaleWithViewport)	
			ObjectRegistry.camera.toScreen(location);
		
		// The bounds are inclusive, so a point exactly on an edge counts as a hit.
		return location.x <= maxX && location.x >= minX && location.y <= maxY && location.y >= minY;
	}
	
	/**
	 * Adds a child to the scene nodes render and update queues. The position 
	 * of the child is rendered and tapped relative to the position of the parent.
	 *  
	 * @param n - The scene node to add as a child.
	 */
	public void addChild(SceneNode n)
	{
		if(children == null)
			children = new ChildList();
		
		// The child is passed through remove() before addEntity(); parent is set only when
		// addEntity() reports the child was added.
		children.remove(n);
		
		//Add child to the children list and set the parent.
		if(children.addEntity(n))
		{
			n.parent = this;
		}
	}
	
	/**
	 * Removes the specified SceneNode from the children list.
	 * @param n - The SceneNode to remove from the parent processing list.
	 */
	public void removeChild(SceneNode n)
	{
		if(children != null)
		{
			// parent is cleared only when remove() returns true.
			if(children.remove(n))
				n.parent = null;
		}
	}
	
	/**
	 * Completes pending updates on the child list. 
	 * Sub-classes should always call this on super if overridden.
	 */
	public void updateChildren()
	{
		if(children != null)
		{
			children.clear();
		}
	}
	
	/**
	 * Assigns the sprite used when rendering this scene node. In the event that there is currently a sprite assigned
	 * it will be disposed.
	 * @param s - The new sprite to use for the currently scene node.
	 */
	public void setSprite(Sprite s)
	{
		if(sprite != null && ownsSprite)
		{
			sprite.recycle();
			sprite = null;
		}
		
		// The old owned sprite has already been released, so passing null, or a sprite with no
		// texture, leaves the node with no sprite.
		if(s != null && s.frame != null)
		{
			sprite = s;
			setWidth(sprite.getWidth());
			setHeight(sprite.getHeight());
		}
	}
	/**
	 * Unlike setSprite(), this never releases the current sprite and does not check for a texture.
	 */
	public void applySprite(Sprite s)
	{
		if(s != null)
		{
			sprite = s;
			setWidth(sprite.getWidth());
			setHeight(sprite.getHeight());
		}
	}
	
	/**
	 * Updates the position of the scene node with a new value. The current drawable is released
	 * so that it gets rebuilt.
	 * @param newPos - The new absolute position of the object. The values are based on the translated scene.
	 */
	public void setPosition(Vector3 newPos)
	{
		position.copyFrom(newPos);
		
		// The drawable is dropped so that the next getDrawable() rebuilds it at the new position.
		if(drawable != null)
		{
			drawable.recycle();
			drawable = null;
		}
	}
	
	public void setPosition(float x, float y)
	{
		position.set(x, y, position.z);
		
		if(drawable != null)
		{
			drawable.recycle();
			drawable = null;
		}
	}
	
	public void setPositionAndRotation(float x, float y, float z)
	{
		position.set(x, y, z);
		
		if(drawable != null)
		{
			drawable.recycle();
			drawable = null;
		}
	}
	
	/**
	 * Updates the width on the scene node and refreshes half of the width property. 
	 * Called when the width of the base-image is determined.
	 * @param newWidth - The width to use for the scene node.
	 */
	public void setWidth(int newWidth)
	{
		// Example: with densityScaled true, densityScale 2 and newWidth 100, width is 50 and
		// halfWidth is 25, and with scale x 1 scaledWidth is 50.
		width = (int)(densityScaled ? newWidth / ObjectRegistry.screenInfo.densityScale : newWidth);
		scaledWidth = (width * scale.getXCopy());
		halfWidth = width / 2.0f;
		scaledHalfWidth = scaledWidth / 2.0f;
	}
	
	/**
	 * Updates the height on the scene node and refreshes half of the height property.
	 * Called when the height of the base-image is determined. 
	 * @param newHeight - The height to use for the scene node.
	 */
	public void setHeight(int newHeight)
	{
		// Same rule as setWidth(): scaledHeight is based on the density-divided height.
		height = (int)(densityScaled ? newHeight / ObjectRegistry.screenInfo.densityScale : newHeight);
		
		scaledHeight = (height*scale.getY());
		
		halfHeight = height / 2.0f;
		scaledHalfHeight = scaledHeight / 2.0f;
	}
	
	/**
	 * Updates the current parent of the scene node.
	 * @param newParent - The new parent that this scene node will belong to.
	 */
	public void setParent(SceneNode newParent)
	{
		// Only sets the link; the node is not added to the parent's child list.
		parent = newParent;
	}
	
	/**
	 * Provides information on the object that is being used as the sprite for this object. 
	 * @return The sprite currently assigned to the scene node.
	 */
	public Sprite getSprite()
	{
		return sprite;
	}
	
	public float getHalfWidth()
	{
		return halfWidth;
	}
	
	public float getHalfHeight()
	{	
		return halfHeight;
	}
	
	public float getScaledWidth()
	{
		updateScale();
		return scaledWidth;
	}
	
	public float getScaledHeight()
	{
		updateScale();
		return scaledHeight;
	} 
	
	public float getScaledHalfWidth()
	{
		updateScale();
		return scaledHalfWidth;
	}
	
	public float getScaledHalfHeight()
	{	
		updateScale();
		return scaledHalfHeight;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{	
		return height;
	}
}
