package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What a GLSurfaceView's GLThread calls. All but onFocusChanged run on the GL thread.
 */
public interface GLRenderer
{
	/**
	 * A new EGL context exists: textures from an earlier one are gone.
	 */
	void onSurfaceCreated(GL10 gl, EGLConfig config);

	/**
	 * Called after onSurfaceCreated and after every resize, with the size in pixels.
	 */
	void onSurfaceChanged(GL10 gl, int width, int height);

	/**
	 * Called once per frame, before the swap.
	 */
	void onDrawFrame(GL10 gl);

	/**
	 * The view's window gained or lost focus; called on the UI thread.
	 */
	void onFocusChanged(boolean hasFocus);
}
