package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL;

/**
 * Wraps the GL object of a new surface, e.g. to check or log calls. Install one with
 * GLSurfaceView.setGLWrapper before setRenderer.
 */
public interface GLWrapper
{
	/**
	 * @param gl the GL object EGL handed out
	 * @return the GL object to use instead, which may be gl itself
	 */
	GL wrap(GL gl);
}
