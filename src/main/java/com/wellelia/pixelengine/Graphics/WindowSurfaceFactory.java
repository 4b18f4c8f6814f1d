package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * An interface for customizing the eglCreateWindowSurface and eglDestroySurface calls.
 */
public interface WindowSurfaceFactory
{
	/**
	 * @param egl
	 *            the current EGLlibrary
	 * @param display
	 *            the current display
	 * @param config
	 *            the EGLConfig for this surface
	 * @param nativeWindow
	 *            the native window
	 * @return a new surface
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	/** Destroys the surface
	 * 
	 * @param egl
	 *            the current EGLlibrary
	 * @param display
	 *            the current display
	 * @param surface
	 *            the surface to be destroyed
	 */
	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
