/*
 * Feeds Android MotionEvents to TouchManager, which queues them until dispatchEvents hands them
 * out, then updates widgets and checks what they did. With the viewport at 320 by 480, the world
 * origin is screen point (160, 240). Further tests check that a second finger's down is queued
 * under its pointer id. Others check how a node's sprite, scale and density scale set its size and
 * the area containsPoint accepts.
 */
package com.wellelia.pixelengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.Graphics.GLView;
import com.wellelia.pixelengine.Graphics.ScreenInfo;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.SpriteInstance;
import com.wellelia.pixelengine.Graphics.Texture;
import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Camera;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.TouchAction;
import com.wellelia.pixelengine.input.TouchEvent;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.ListNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Android touches reach the widget under them through TouchManager's pointers and event queue; a
 * node's size and the hit box that taps are judged by.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchWidgetTest {

	private TouchManager touches;
	private int clicks;

	@Before
	public void setUp() {
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		ObjectRegistry.screenInfo = new ScreenInfo();
		ObjectRegistry.camera = new Camera();
		EngineBootstrap.resizeViewport(320, 480);
		ObjectRegistry.glView = new GLView();
		ObjectRegistry.touchManager = touches = new TouchManager();
	}

	private static Sprite sprite() {
		Sprite s = new Sprite();
		s.setFrame(new WrappedTexture(null));
		return s;
	}

	/**
	 * A sprite of a given size: the texture and its frame both take the width and height, and
	 * drawing does nothing.
	 */
	private static Sprite sprite(int width, int height) {
		Texture texture = new Texture() {
			@Override
			public void draw(SpriteInstance instance, int[] texParams) {
			}
		};
		texture.width = texture.frameWidth = width;
		texture.height = texture.frameHeight = height;
		Sprite sprite = new Sprite();
		sprite.setFrame(texture);
		return sprite;
	}

	/**
	 * Queues one single-pointer event at screen (x, y) and dispatches it, so a widget's next
	 * update sees it.
	 */
	private void touch(int action, float x, float y) {
		touches.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		touches.dispatchEvents();
	}

	@Test
	public void tapOnButtonFiresItsControllerOnce() {
		ActionButton button = new ActionButton();
		button.setImages(new Sprite[] {sprite(), sprite(), sprite()});
		button.setPosition(0, 0);
		button.setController(new Callback() {
			@Override
			public void invoke() {
				clicks++;
			}
		});

		// The screen centre (160, 240) is the world origin the button sits on.
		touch(MotionEvent.ACTION_DOWN, 170, 230);
		// Updated after each half of the tap; a press and release 10 right and 10 up of the origin
		// must fire once.
		button.update();
		touch(MotionEvent.ACTION_UP, 170, 230);
		button.update();
		assertEquals(1, clicks);

		touch(MotionEvent.ACTION_DOWN, 10, 10);
		button.update();
		touch(MotionEvent.ACTION_UP, 10, 10);
		button.update();
		assertEquals("a tap beside it does nothing", 1, clicks);
	}

	@Test
	public void swipeOnAVerticalScrollerGoesByItsVerticalMovement() {
		ObjectRegistry.globalTimer = new GameTimer();
		PagedScroller scroller = new PagedScroller();
		scroller.setWidth(200);
		scroller.setHeight(400);
		scroller.addChild(new Component());
		scroller.addChild(new Component());
		scroller.listener = new Callback() {
			@Override
			public void invoke() {
				clicks++;
			}
		};

		// Down and to the right: back from the first item, where there is none.
		touch(MotionEvent.ACTION_DOWN, 160, 240);
		scroller.update();
		// Queued without dispatch, so the next touch() dispatches the move together with the up.
		// The finger travels 15 across and 100 down, and the vertical scroller goes by the 100.
		touches.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 175, 340, 0));
		touch(MotionEvent.ACTION_UP, 175, 340);
		scroller.update();
		assertEquals("the current item stays the first", 0, clicks);
	}

	@Test
	public void secondFingerIsTrackedByItsPointerId() {
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[0].id = 0;
		ids[1].id = 5;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[1].x = 100;
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		// The bits above 8 give the action's pointer index, here 1, so the pointer going down is
		// the second one, id 5 at x 100.
		touches.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		touches.dispatchEvents();

		int downs = 0;
		// Counted after dispatch, so the events list must still hold both downs, the first
		// finger's and id 5's.
		for (ListNode n = touches.events.getHead(); n != null; n = n.next) {
			if (((TouchEvent) n.value).action == TouchAction.DownEvent) downs++;
		}
		assertEquals(2, downs);
	}

	@Test
	public void drawnNodeIsHitAsFarRightAsLeftOfItsCentre() {
		Component node = new Component();
		node.setSprite(sprite(64, 64));
		node.getDrawable();
		node.scale.set(2);

		// Taps are measured from the screen's lower-left corner; the node sits at its centre.
		assertTrue(node.containsPoint(160 + 30, 240));
		// The 64-pixel sprite spans 32 either side of centre: 30 right is inside, 40 either side
		// is not. Doubled by scale 2, the span would be 64 and take both 40s, so the box follows
		// the sprite's size.
		assertFalse(node.containsPoint(160 - 40, 240));
		assertFalse(node.containsPoint(160 + 40, 240));
	}

	@Test
	public void densityScaledNodeScalesItsDividedSize() {
		ObjectRegistry.screenInfo.densityScale = 2;
		Component node = new Component();
		node.densityScaled = true;
		node.setSprite(sprite(100, 60));
		// At density scale 2, the 100-wide sprite counts as 50.
		assertEquals(50, node.getScaledWidth(), 0.001f);

		// Setting a new sprite recomputes the size: 200 by 80 becomes 100 by 40, and getWidth
		// already gives the divided 100.
		node.setSprite(sprite(200, 80));
		assertEquals(100, node.getWidth());
		assertEquals(100, node.getScaledWidth(), 0.001f);
		assertEquals(40, node.getScaledHeight(), 0.001f);
	}
}
