package com.wellelia.pixelengine.entity;

import com.wellelia.pixelengine.Graphics.DrawableNode;
import com.wellelia.pixelengine.util.Vector2;

public class Camera extends Entity {
	public static float cullMargin = 0;
	public Entity target;
	public boolean tracking = false;
	public float cameraZoom;
	/**
	 * The viewport scale EngineBootstrap.resizeViewport sets: viewport pixels per virtual unit.
	 */
	public float viewportScale = 1;

	public Camera() {
		super();
		setPositionAndRotation(0, 0, 0);
		cameraZoom = 1;
		scaleWithViewport = true;
	}

	@Override
	public void update() {
		if (target != null) setPosition(target.position);
		super.update();

	}

	/**
	 * Call again whenever cameraZoom changes, since the bounds are computed from it here and nowhere
	 * else.
	 */
	public void setViewport(int viewWidth, int viewHeight) {
		setWidth(viewWidth);
		setHeight(viewHeight);
		// Half the viewport in world units on each side of the camera; with a 480-high view and
		// cameraZoom of 2 this gives -120..120.
		boundsTracker.minY = -viewHeight / cameraZoom / 2;
		boundsTracker.maxY = viewHeight / cameraZoom / 2;

		boundsTracker.minX = -viewWidth / cameraZoom / 2;
		boundsTracker.maxX = viewWidth / cameraZoom / 2;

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

		x += (position.x * cameraZoom);
		y += (position.y * cameraZoom);

		x /= cameraZoom;
		y /= cameraZoom;


		v.x = x;
		v.y = y;
	}

	/**
	 * Moves the sprite into screen space and scales it by cameraZoom in place, so call it once per
	 * sprite per frame. Returns false when the sprite lies wholly outside the viewport widened by
	 * cullMargin.
	 */
	public boolean cullSprite(DrawableNode d) {

		float zoomedHalfWidth = d.halfWidth * cameraZoom;
		float zoomedHalfHeight = d.halfHeight * cameraZoom;


		// Parallax 1 keeps the sprite in place; 0 pins it to the camera position, and values
		// between make it trail the camera.
		d.position.x = position.x + ((d.position.x - position.x) * d.parallax);
		d.position.y = position.y + ((d.position.y - position.y) * d.parallax);

		float px = d.position.x;
		float py = d.position.y;

		if (!d.screenSpace) {

			px = px * cameraZoom;
			py = py * cameraZoom;

			// The shift by the zoomed half size leaves px,py at the sprite's lower-left corner,
			// which the bounds test below relies on.
			px -= zoomedHalfWidth;
			py -= zoomedHalfHeight;

			px += halfWidth;
			py += halfHeight;

			px -= position.x * cameraZoom;
			py -= position.y * cameraZoom;
		}
		else {
			px -= zoomedHalfWidth;
			py -= zoomedHalfHeight;
		}

		d.scaleX *= cameraZoom;
		d.scaleY *= cameraZoom;

		d.position.x = px;
		d.position.y = py;

		return !(px + (zoomedHalfWidth * 2) + cullMargin < 0 ||
				px - cullMargin > width ||
				py + (zoomedHalfHeight * 2) + cullMargin < 0 ||
				py - cullMargin > height);
	}

	@Override
	public void recycle() {
		super.recycle();
	}

}
