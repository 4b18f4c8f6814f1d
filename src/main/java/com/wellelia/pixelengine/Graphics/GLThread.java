package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * The render thread of a GLSurfaceView. It waits until the view has a surface with a size, is
 * not paused and a frame is due (always in render mode 1, else when asked); then it makes the
 * EGL context and window surface it lacks, tells the renderer, draws a frame and swaps. A lost
 * context is made again at the next frame.
 */
class GLThread extends Thread
{
	public static final int RENDERMODE_WHEN_DIRTY = 0;
	public static final int RENDERMODE_CONTINUOUSLY = 1;

	private final GLSurfaceView view;
	private final GLRenderer renderer;
	private EglHelper eglHelper;

	// Guarded by GLSurfaceView.renderLock
	private boolean exitRequested;
	private boolean exited;
	private boolean paused;
	private boolean hasSurface;
	private boolean hasContext;
	private boolean hasWindowSurface;
	/**
	 * Both start true, so the first frame calls onSurfaceChanged and draws even in
	 * RENDERMODE_WHEN_DIRTY.
	 */
	private boolean sizeChanged = true;
	private boolean renderRequested = true;
	private int width;
	private int height;
	private int renderMode = RENDERMODE_CONTINUOUSLY;
	private boolean safeMode;

	GLThread(GLSurfaceView view, GLRenderer renderer)
	{
		this.view = view;
		this.renderer = renderer;
		setName("GLThread");
	}

	@Override
	public void run()
	{
		eglHelper = new EglHelper(view);
		try
		{
			guardedRun();
		}
		catch (InterruptedException e)
		{
			// Leave quietly
		}
		finally
		{
			// Everything is released under the lock, and exited wakes anyone blocked in
			// requestExitAndWait or surfaceDestroyed.
			synchronized (GLSurfaceView.renderLock)
			{
				releaseSurface();
				releaseContext();
				exited = true;
				GLSurfaceView.renderLock.notifyAll();
			}
		}
	}

	private void releaseSurface()
	{
		if (hasWindowSurface)
		{
			eglHelper.destroySurface();
			hasWindowSurface = false;
		}
	}

	private void releaseContext()
	{
		if (hasContext)
		{
			eglHelper.finish();
			hasContext = false;
		}
	}

	private void guardedRun() throws InterruptedException
	{
		GL10 gl = null;
		while (true)
		{
			boolean createContext = false;
			boolean createSurface = false;
			boolean changeSize = false;
			int w;
			int h;

			synchronized (GLSurfaceView.renderLock)
			{
				while (true)
				{
					if (exitRequested)
						return;

					if (paused || !hasSurface)
					{
						// Notify only on a change: the lock is shared by every view's thread, and
						// idle threads notifying each other would never rest.
						boolean released = hasWindowSurface;
						// Losing the surface or pausing always drops the window surface.
						releaseSurface();
						// In safe mode, or when the view does not keep it, the context goes too.
						if (paused && (safeMode || !view.preserveContext) && hasContext)
						{
							releaseContext();
							released = true;
						}
						if (released)
							GLSurfaceView.renderLock.notifyAll();
					}
					else if (width > 0 && height > 0 && (renderRequested || renderMode == RENDERMODE_CONTINUOUSLY))
					{
						if (!hasContext)
						{
							createContext = true;
							// The flags are set inside the lock while the EGL work itself is done
							// outside it, so other threads are not blocked during creation.
							hasContext = true;
							// A window surface made for an old context cannot be reused, so a new
							// context always means a new surface. That is why gl is set before
							// onSurfaceCreated.
							releaseSurface();
						}
						if (!hasWindowSurface)
						{
							createSurface = true;
							hasWindowSurface = true;
							// A new window surface always gets an onSurfaceChanged with the
							// current size.
							changeSize = true;
						}
						if (sizeChanged)
						{
							changeSize = true;
							sizeChanged = false;
						}
						w = width;
						h = height;
						renderRequested = false;
						break;
					}
					GLSurfaceView.renderLock.wait();
				}
			}

			if (createContext)
				eglHelper.start();
			if (createSurface)
				gl = (GL10) eglHelper.createGl(view.getHolder());
			// onSurfaceCreated needs the gl from createGl, so it must come after it.
			if (createContext)
				renderer.onSurfaceCreated(gl, eglHelper.config);
			if (changeSize)
				renderer.onSurfaceChanged(gl, w, h);

			// Drawing happens outside renderLock, which every view's thread shares.
			renderer.onDrawFrame(gl);

			if (!eglHelper.swap())
			{
				// Context lost: drop surface and context, both are made again.
				synchronized (GLSurfaceView.renderLock)
				{
					releaseSurface();
					releaseContext();
				}
			}
		}
	}

	public void surfaceCreated()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			hasSurface = true;
			GLSurfaceView.renderLock.notifyAll();
		}
	}

	/**
	 * Returns once the thread no longer uses the surface.
	 */
	public void surfaceDestroyed()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			hasSurface = false;
			GLSurfaceView.renderLock.notifyAll();
			// The GL thread may call this itself, so it skips waiting for itself; otherwise it
			// would wait forever.
			while (hasWindowSurface && !exited && Thread.currentThread() != this)
			{
				try
				{
					GLSurfaceView.renderLock.wait();
				}
				catch (InterruptedException e)
				{
					// The interrupt flag is restored before giving up the wait.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public void onWindowResize(int w, int h)
	{
		synchronized (GLSurfaceView.renderLock)
		{
			width = w;
			height = h;
			sizeChanged = true;
			// A resize always asks for a frame, even in RENDERMODE_WHEN_DIRTY.
			renderRequested = true;
			GLSurfaceView.renderLock.notifyAll();
		}
	}

	public void onPause()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			paused = true;
			GLSurfaceView.renderLock.notifyAll();
		}
	}

	public void onResume()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			paused = false;
			// Resuming asks for a frame so the surface is drawn again.
			renderRequested = true;
			GLSurfaceView.renderLock.notifyAll();
		}
	}

	/**
	 * Passes the window focus on to the renderer.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
	{
		// This is not under renderLock and runs on the caller's thread.
		renderer.onFocusChanged(hasFocus);
	}

	/**
	 * @param mode RENDERMODE_CONTINUOUSLY (1) draws frame after frame, RENDERMODE_WHEN_DIRTY (0)
	 *            only after a resize or resume
	 */
	public void setRenderMode(int mode)
	{
		synchronized (GLSurfaceView.renderLock)
		{
			renderMode = mode;
			GLSurfaceView.renderLock.notifyAll();
		}
	}

	public int getRenderMode()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			return renderMode;
		}
	}

	/**
	 * In safe mode the EGL context is let go at every pause, even when the view would keep it.
	 */
	public void setSafeMode(boolean safeMode)
	{
		synchronized (GLSurfaceView.renderLock)
		{
			this.safeMode = safeMode;
		}
	}

	/**
	 * Stops the thread and waits until it has let go of EGL.
	 */
	public void requestExitAndWait()
	{
		synchronized (GLSurfaceView.renderLock)
		{
			exitRequested = true;
			GLSurfaceView.renderLock.notifyAll();
			// A call from the GL thread itself only sets the flag; the loop then returns at its
			// next check.
			while (!exited && Thread.currentThread() != this)
			{
				try
				{
					GLSurfaceView.renderLock.wait();
				}
				catch (InterruptedException e)
				{
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}
}
