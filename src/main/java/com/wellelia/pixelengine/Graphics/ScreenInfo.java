package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.PixelEngineSettings;

/**
 * Screen sizes, in viewport pixels unless named virtual or target. EngineBootstrap.resizeViewport
 * writes the viewport, target and virtual sizes and the scale, then calls updateDerived(), which
 * fills the names the screens read.
 */
public class ScreenInfo
{
	public float density;
	/**
	 * 2 on any screen denser than the baseline, else 1.
	 */
	public float densityScale;

	public int viewportWidth;
	public int viewportHeight;
	public float halfViewportWidth;
	public float halfViewportHeight;
	/**
	 * The size the game was laid out for, turned to the orientation.
	 */
	public int targetWidth;
	public int targetHeight;
	public float aspectRatio;
	public float scaleX;
	public float scaleY;
	/**
	 * The smaller of scaleX and scaleY: viewport pixels per virtual unit.
	 */
	public float scale;
	public int virtualWidth;
	public int virtualHeight;
	public float halfVirtualWidth;
	public float halfVirtualHeight;

	// Other names for the viewport size, filled by updateDerived()
	public int width;
	public int height;
	public float halfWidth;
	public float halfHeight;
	public int screenWidth;
	public int screenHeight;
	public float halfScreenWidth;
	public float halfScreenHeight;
	public int viewWidth;
	public int viewHeight;
	public float halfViewWidth;
	public float halfViewHeight;
	/**
	 * The screen centre, measured from the lower-left corner.
	 */
	public float centerX;
	public float centerY;
	/**
	 * The virtual size scaled back to pixels.
	 */
	public float scaledWidth;
	public float scaledHeight;
	/**
	 * The scale again, for screen-space sizes and offsets.
	 */
	public float viewportScale;
	public float pixelScale;
	/**
	 * A layout step: one icon (PixelEngineSettings.iconSize) at the current scale.
	 */
	public float unit;
	/**
	 * The widest a board picture may be: half the viewport width.
	 */
	public float maxImageWidth;

	/**
	 * Fills the other names from the viewport size and scale; call after these change.
	 */
	public void updateDerived()
	{
		// These are copies, not links: they go stale until updateDerived runs again.
		width = viewWidth = screenWidth = viewportWidth;
		height = viewHeight = screenHeight = viewportHeight;
		// The centre equals the half sizes, since the origin is the lower-left corner.
		halfWidth = halfViewWidth = halfScreenWidth = centerX = halfViewportWidth;
		halfHeight = halfViewHeight = halfScreenHeight = centerY = halfViewportHeight;
		// With virtualWidth 480 and scale 1.5, scaledWidth is 720 pixels.
		scaledWidth = virtualWidth * scale;
		scaledHeight = virtualHeight * scale;
		viewportScale = pixelScale = scale;
		// With an iconSize of 32 at scale 1.5, a unit is 48 pixels.
		unit = PixelEngineSettings.iconSize * scale;
		maxImageWidth = halfViewportWidth;
	}
}
