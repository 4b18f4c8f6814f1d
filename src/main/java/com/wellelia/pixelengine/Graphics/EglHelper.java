package com.wellelia.pixelengine.Graphics;

import android.opengl.GLDebugHelper;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

class EglHelper
{
	EGL10 egl;
	EGLDisplay display;
	final GLSurfaceView view;

	public EglHelper(GLSurfaceView glSurfaceView)
	{
		view = glSurfaceView;
	}

	/**
	 * Must run before createGl, which uses the display, config and context set up here. Failures
	 * throw RuntimeException.
	 */
	public void start()
	{
		// Get an EGL instance
		egl = (EGL10) EGLContext.getEGL();

		// Get to the default display.
		display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (display == EGL10.EGL_NO_DISPLAY)
		{
			throw new RuntimeException("eglGetDisplay failed");
		}
		
		// We can now initialize EGL for that display
		int[] version = new int[2];
		if(!egl.eglInitialize(display, version))
		{
			throw new RuntimeException("eglInitialize failed");
		}
		
		config = view.configChooser.chooseConfig(egl, display);

		context = view.contextFactory.createContext(egl, display, config);
		if (context == null || context == EGL10.EGL_NO_CONTEXT)
		{
			throwEglError("createContext");
		}
		// Cleared so the first createGl has no old surface to destroy.
		surface = null;
	}
	
    /** 
     * @brief Create an egl surface for the current SurfaceHolder surface. If a surface already exists, destroy it before creating the
     * new surface.
     *
     * @return A new surface for us to render into.
     */
	public GL createGl(SurfaceHolder holder)
	{
		// Destroy any existing surface associated with this implementation of EGL
		if (surface != null && surface != EGL10.EGL_NO_SURFACE)
		{
			// The old surface is released from being current before it is destroyed.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			view.surfaceFactory.destroySurface(egl, display, surface);
		}
		
		surface = view.surfaceFactory.createWindowSurface(egl, display, config, holder);
		
		if (surface == null || surface == EGL10.EGL_NO_SURFACE)
		{
			throwEglError("createWindowSurface");
		}
		if (egl.eglMakeCurrent(display, surface, surface, context) == false)
		{
			throwEglError("eglMakeCurrent");
		}

		GL gl;
		gl = context.getGL();
		// The view's wrapper goes on first, so the debug wrapper below sits outermost.
		if (view.glWrapper != null)
		{
			gl = view.glWrapper.wrap(gl);
		}

		// Debug flags: 1 checks GL errors, 2 logs GL calls
		if ((view.debugFlags & (1 | 2)) != 0)
		{
			int configFlags = 0;
			LogWriter log = null;
			
			if ((view.debugFlags & 1) != 0)
			{
				configFlags |= GLDebugHelper.CONFIG_CHECK_GL_ERROR;
			}
			if ((view.debugFlags & 2) != 0)
			{
				log = new LogWriter();
			}
			gl = GLDebugHelper.wrap(gl, configFlags, log);
		}
		
		return gl;
	}

    /**
     * @brief Display the current render surface.
     * @return false if the EGL context was lost.
     */
    public boolean swap() {
        // Only a lost context counts as failure; other swap errors are ignored.
        egl.eglSwapBuffers(display, surface);

        return egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
    }

	private void throwEglError(String function)
	{
		// The message carries the numeric eglGetError code.
		throw new RuntimeException(function + " failed: " + egl.eglGetError());
	}

	public void destroySurface()
	{
		if (surface != null && surface != EGL10.EGL_NO_SURFACE)
		{
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
			view.surfaceFactory.destroySurface(egl, display, surface);
			// Nulled so a second call, or the next createGl, skips destruction.
			surface = null;
		}
	}

	/**
	 * Destroys the context before terminating the display; both fields are nulled, so repeated
	 * calls do nothing.
	 */
	public void finish()
	{
		if (context != null)
		{
			view.contextFactory.destroyContext(egl, display, context);
			context = null;
		}
		if (display != null)
		{
			egl.eglTerminate(display);
			display = null;
		}
	}
	
	EGLContext context;
	
	EGLSurface surface;

	EGLConfig config;

	/**
	 * Check whether there is a current EGL context that has not been lost.
	 * 
	 * @return true if a context is current and {@link EGL11#EGL_CONTEXT_LOST} was not reported.
	 */
	public boolean hasCurrentContext()
	{
		return egl.eglGetCurrentContext() != EGL10.EGL_NO_CONTEXT && egl.eglGetError() != EGL11.EGL_CONTEXT_LOST;
	}
}
