/*
 * Default window surface factory: creates an EGL window surface for the given native window with
 * no extra attributes, and destroys it when asked.
 */
package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class SimpleWindowSurfaceFactory implements WindowSurfaceFactory
{

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow)
	{
		return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
    }

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
	{
		egl.eglDestroySurface(display, surface);
	}
}
