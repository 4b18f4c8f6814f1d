package com.wellelia.pixelengine.entity;

import com.wellelia.pixelengine.Graphics.DrawableNode;
import com.wellelia.pixelengine.util.Vector2;

public class Camera extends Entity {
	public static float cullMargin = 0;
	public Entity target;
	public boolean tracking = false;
	public float zoom2;
	/**
	 * The viewport scale EngineBootstrap.resizeViewport sets: viewport pixels per virtual unit.
	 */
	public float viewportScale = 1;

	public Camera() {
		super();
		setPositionAndRotation(0, 0, 0);
		zoom2 = 1;
		scaleWithViewport = true;
	}

	@Override
	public void update() {
		if (target != null) setPosition(target.position);
		super.update();

	}

	/**
	 * Call again whenever zoom2 changes, since the bounds are computed from it here and nowhere
	 * else.
	 */
	public void setViewport(int viewWidth, int viewHeight) {
		setWidth(viewWidth);
		setHeight(viewHeight);
		// Half the viewport in world units on each side of the camera; with a 480-high view and
		// zoom2 of 2 this gives -120..120.
		boundsTracker.minY = -viewHeight / zoom2 / 2;
		boundsTracker.maxY = viewHeight / zoom2 / 2;

		boundsTracker.minX = -viewWidth / zoom2 / 2;
		boundsTracker.maxX = viewWidth / zoom2 / 2;

		boundsTracker.hasBounds = true;

	}

	/**
	 * Converts a point measured from the viewport's lower-left corner into world coordinates by
	 * undoing cullSprite's transform.
	 */
	public void toScreen(Vector2 v) {
		float px = v.x;
		float py = v.y;


		float x = px - halfWidth;

		float y = py - halfHeight;

		x += (position.x * zoom2);
		y += (position.y * zoom2);

		x /= zoom2;
		y /= zoom2;


		v.x = x;
		v.y = y;
	}

	/**
	 * Moves the sprite into screen space and scales it by zoom2 in place, so call it once per
	 * sprite per frame. Returns false when the sprite lies wholly outside the viewport widened by
	 * cullMargin.
	 */
	public boolean cullSprite(DrawableNode d) {

		float width2 = d.halfWidth * zoom2;
		float height2 = d.halfHeight * zoom2;


		// Parallax 1 keeps the sprite in place; 0 pins it to the camera position, and values
		// between make it trail the camera.
		d.position.x = position.x + ((d.position.x - position.x) * d.parallax);
		d.position.y = position.y + ((d.position.y - position.y) * d.parallax);

		float px = d.position.x;
		float py = d.position.y;

		if (!d.screenSpace) {

			px = px * zoom2;
			py = py * zoom2;

			// The shift by the zoomed half size leaves px,py at the sprite's lower-left corner,
			// which the bounds test below relies on.
			px -= width2;
			py -= height2;

			px += halfWidth;
			py += halfHeight;

			px -= position.x * zoom2;
			py -= position.y * zoom2;
		}
		else {
			px -= width2;
			py -= height2;
		}

		d.scaleX *= zoom2;
		d.scaleY *= zoom2;

		d.position.x = px;
		d.position.y = py;

		return !(px + (width2 * 2) + cullMargin < 0 ||
				px - cullMargin > width ||
				py + (height2 * 2) + cullMargin < 0 ||
				py - cullMargin > height);
	}

	@Override
	public void recycle() {
		super.recycle();
	}

}
