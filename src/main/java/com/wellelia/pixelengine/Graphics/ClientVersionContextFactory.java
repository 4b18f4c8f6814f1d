/*
 * Creates EGL contexts that request the client API version stored on the view, and destroys them
 * with the plain EGL call.
 */
package com.wellelia.pixelengine.Graphics;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class ClientVersionContextFactory implements ContextFactory
{
	final GLSurfaceView view;
	private int contextAttrib;

	ClientVersionContextFactory(GLSurfaceView glSurfaceView)
	{
		view = glSurfaceView;
		contextAttrib = EGL14.EGL_CONTEXT_CLIENT_VERSION;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig)
	{
		int[] attribs = { contextAttrib, view.eglContextVersion, EGL10.EGL_NONE };
        // The view's version is read at each creation. A version of 0 passes no attribute list, so
        // EGL uses its default client version.
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
                view.eglContextVersion != 0 ? attribs : null);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
	{
		egl.eglDestroyContext(display, context);
	}
}
