/*
 * Base for touchable UI components that read touch events from the shared touch manager on each
 * update and turn them into press, release and drag calls. Events whose position falls inside the
 * widget's cached bounds are removed from the queue, so no other widget handles them. The state
 * decides which sprite from stateImages is shown. Moving to UP enables the widget and moving to
 * Inactive disables it. Bounds are rebuilt whenever the position or parent changes, and on each
 * update that has touches.
 */
package com.wellelia.pixelengine.ui;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.TouchAction;
import com.wellelia.pixelengine.input.TouchEvent;
import com.wellelia.pixelengine.sound.SoundRef;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.Vector2;
import com.wellelia.pixelengine.util.Vector3;

public abstract class TouchWidget extends Component
{
	/**
	 * Indexed by TouchState ordinal: UP 0, Down 1, Inactive 2.
	 */
	protected Sprite[] stateImages;
	
	public SoundRef sound;
	
	/**
	 * Hit box edges, refreshed by updateBounds, with top above bottom in y.
	 */
	float left, right, top, bottom;
	/**
	 * Extra multipliers applied to the half extents when the bounds are built.
	 */
	public float scaleX = 1, scaleY = 1;
	protected boolean active3 = false;
	public boolean dragging = false;

	protected TouchState state = TouchState.UP;
	public TouchState defaultState = TouchState.UP;

	/**
	 * Reused by containsPoint, so hit tests allocate nothing.
	 */
	Vector2 touchPoint = new Vector2();
	
	public boolean enabled = true;

	
	public TouchWidget()
	{
		super();	
	}
	
	@Override
	public void setPosition(float x,float y)
	{
		super.setPosition(x, y);
		updateBounds();
	}
	
	@Override
	public void setPositionAndRotation(float x,float y, float a)
	{
		super.setPositionAndRotation(x, y, a);
		updateBounds();
	}

	@Override
	public void setPosition(Vector3 newPos)
	{
		super.setPosition(newPos);
		updateBounds();
	}
	
	@Override
	public void setParent(SceneNode parent)
	{
		this.parent = parent;
		updateBounds();
	}
	
	@Override
	public void update() 
	{
		super.update();
		// Each widget walks the shared queue, so events consumed earlier in the frame are no
		// longer in it.
		ListNode listNode = ObjectRegistry.touchManager.events.getHead();
		// only update bounds if there are touches
		if (listNode != null)
		{
			updateBounds();
		}
		while (listNode != null)
		{
			// next is read before the current node may be removed, so the walk continues past
			// removed nodes.
			ListNode next = listNode.next;
			if (listNode.value instanceof TouchEvent)
			{
				TouchEvent e = (TouchEvent) listNode.value;
				// A fully transparent (alpha 0) or disabled widget ignores touches and leaves them
				// for others.
				if (containsPoint(e.movePosition.x, e.movePosition.y) && color.values[3] > 0 && enabled)
				{
					if (e.action == TouchAction.DownEvent)
					{
						ObjectRegistry.touchManager.events.removeNode(listNode);
						setState(TouchState.Down);
						onPress();
					}
					else if (e.action == TouchAction.UpEvent)
					{
						ObjectRegistry.touchManager.events.removeNode(listNode);
						// A release counts only after a press on this widget, and onRelease fires
						// only if the finger lifts inside the bounds.
						if (state == TouchState.Down)
						{
							setState(TouchState.UP);	
							if (containsPoint(e.upPosition.x, e.upPosition.y))
							{
								onRelease();
							}
						}
					}
					else if (e.action == TouchAction.MoveEvent)
					{
						ObjectRegistry.touchManager.events.removeNode(listNode);
						onDrag(e);
						// A drag that began outside the widget drops the pressed look. One that
						// began inside and slid back restores Down and calls onPress again.
						if (!containsPoint(e.downPosition.x, e.downPosition.y))
						{
							setState(TouchState.UP);	
						}
						else
						{
							if (state == TouchState.UP)
							{
								setState(TouchState.Down);	
								onPress();
							}
						}
					}
				}
			}
			listNode = next;
		}
	}
	
	@Override
	public void reset()
	{
		// Each reset sets the state back to the default, so a press lasts only until the next
		// reset.
		setState(defaultState);
	}

	public void setImages(Sprite[] imgs)
	{
		stateImages = imgs;
		state = TouchState.UP;
		// state is set directly, so enabled is left as it was; imgs must have an entry at index 0.
		applySprite(stateImages[state.ordinal()]);
		updateBounds();
	}

	public void setState(TouchState newState)
	{

		// A call with the current state does nothing, so the sprite is not reapplied.
		if (state != newState)
		{
			state = newState;
			applySprite(stateImages[state.ordinal()]);
			if(newState == TouchState.UP)
			{
				enabled=true;
			}
			else if(newState == TouchState.Inactive)
			{
				enabled=false;
			}
		}
	}
	
	/**
	 * Drops a press without firing onRelease, as when a scroller takes the touch.
	 */
	public void cancelTouch()
	{
		setState(defaultState);
	}
	
	/**
	 * Called when a drag starts over the widget; by default the press is dropped, so scrolling
	 * does not click.
	 */
	public void onDragStart()
	{
		cancelTouch();
	}
	
	public void setEnabled(boolean isEnabled)
	{
		enabled = isEnabled;
	}
	@Override
	public boolean containsPoint(float px, float py)
	{
		touchPoint.x = px;
		touchPoint.y = py;

		// Widgets not scaled with the viewport have bounds in screen space, so the camera converts
		// the touch point first.
		if(!scaleWithViewport)
		{
			ObjectRegistry.camera.toScreen(touchPoint);
		}
		// Points on the edges count as inside.
		return touchPoint.x <= right && touchPoint.x >= left && touchPoint.y <= top && touchPoint.y >= bottom;
	}
	
	public abstract void onPress();
	public abstract void onRelease();
	public void onDrag(TouchEvent e){}


	@Override
	public void recycle()
	{
		// Each sprite is recycled and its slot cleared before the component itself is recycled.
		for (int i = 0; i < stateImages.length; i++) 
		{
			if (stateImages[i] != null)
			{
				stateImages[i].recycle();
				stateImages[i] = null;
			}
		}
		super.recycle();
	}

	public void updateBounds()
	{
		// The drawable is fetched lazily and kept once found.
		if (drawable == null)
		{
			drawable = super.getDrawable();
		}
		
		if (drawable == null)
		{
			// Without a drawable, the bounds use the component's scaled half size around its
			// position.
			if (scaleWithViewport)
			{
				left = position.x - getScaledHalfWidth() * ObjectRegistry.screenInfo.viewportScale * scaleX;
				right = position.x + getScaledHalfWidth() * ObjectRegistry.screenInfo.viewportScale * scaleX;
				top = position.y + getScaledHalfHeight() * ObjectRegistry.screenInfo.viewportScale * scaleY;
				bottom = position.y - getScaledHalfHeight() * ObjectRegistry.screenInfo.viewportScale * scaleY;
			}
			else
			{
				left = position.x - getScaledHalfWidth() * scaleX;
				right = position.x + getScaledHalfWidth() * scaleX;
				top = position.y + getScaledHalfHeight() * scaleY;
				bottom = position.y - getScaledHalfHeight() * scaleY;
			}		
		}
		else
		{
			float x = drawable.position.x;
			float y = drawable.position.y; 
			
			if (scaleWithViewport)
			{
				// Example: x 100, halfWidth 20, viewportScale 1 and scaleX 1.5 give left 70 and
				// right 130.
				left = x - drawable.halfWidth * ObjectRegistry.screenInfo.viewportScale * scaleX;
				right = x + drawable.halfWidth * ObjectRegistry.screenInfo.viewportScale * scaleX;
				top = y + drawable.halfHeight * ObjectRegistry.screenInfo.viewportScale * scaleY;
				bottom = y - drawable.halfHeight * ObjectRegistry.screenInfo.viewportScale * scaleY;
			}
			else
			{
				left = x - drawable.halfWidth * scaleX;
				right = x + drawable.halfWidth * scaleX;
				top = y + drawable.halfHeight * scaleY;
				bottom = y - drawable.halfHeight * scaleY;
			}		
		}
	}
}
