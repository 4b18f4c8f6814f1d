package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.wellelia.pixelengine.util.Logger;

/**
 * An implementation of SurfaceView that uses the dedicated surface for
 * displaying OpenGL rendering.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Static, so every GLSurfaceView instance shares this one lock.
	 */
	static final RenderLock renderLock = new RenderLock();

	/**
	 * Stays null until setRenderer and is never cleared, so the methods below that use it throw
	 * NullPointerException if called before setRenderer.
	 */
	private GLThread renderThread;

	ConfigChooser configChooser;
	ContextFactory contextFactory;
	WindowSurfaceFactory surfaceFactory;
	GLWrapper glWrapper;
	int debugFlags;
	int eglContextVersion;
	boolean preserveContext = true;

	/**
	 * Standard View constructor. In order to render something, you
	 * must call {@link #setRenderer} to register a renderer.
	 * @param context
	 */

	public GLSurfaceView(Context context) {
		super(context);
		initView();
	}

	/**
	 * Standard View constructor. In order to render something, you
	 * must call {@link #setRenderer} to register a renderer.
	 * @param context
	 * @param attrs
	 */
	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Registers this view as the holder callback, so surface creation, resize and destruction are
	 * forwarded to the render thread.
	 */
	private void initView() {
		SurfaceHolder holder = getHolder();
		holder.setFormat(PixelFormat.RGBA_8888);
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
	}

	/**
	 * Install a custom GLWrapper instance to wrap the GL object.
	 * Should be called before setRenderer.
	 * Default is null;
	 * @param glWrapper
	 */
	public void setGLWrapper(GLWrapper glWrapper) {
		this.glWrapper = glWrapper;
	}

	/**
	 * Set the debug flags to a new value. The default value is zero.
	 * @param debugFlags the new debug flags
	 */
	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}

	/**
	 * Get the current value of the debug flags.
	 * @return the current value of the debug flags.
	 */
	public int getDebugFlags() {
		return debugFlags;
	}

	/**
	 * Set the renderer associated with this view.
	 * @param renderer
	 */
	public void setRenderer(GLRenderer renderer) {
		// Can run only once per instance. Defaults fill only the slots still null, so custom
		// choosers and factories must be installed before this call.
		ensureNotStarted();

		// The default chooser is created with a depth buffer requested.
		if (this.configChooser == null) {
			this.configChooser = new SimpleConfigChooser(this, true);
		}

		if (this.contextFactory == null) {
			this.contextFactory = new ClientVersionContextFactory(this);
		}

		if (this.surfaceFactory == null) {
			this.surfaceFactory = new SimpleWindowSurfaceFactory();
		}

		// ensureNotStarted has already thrown if a thread exists, so this is always true. The
		// thread starts at once with the factories chosen above.
		if (renderThread == null) {
			renderThread = new GLThread(this, renderer);
			renderThread.start();    		
		}
	}

	/**
	 * Install a custom ContextFactory.
	 * <p>If this method is
	 * called, it must be called before {@link #setRenderer(GLRenderer)}
	 * is called.
	 * @param factory
	 */
	public void setEGLContextFactory(ContextFactory factory) {
		// Throws IllegalStateException once setRenderer has run.
		ensureNotStarted();
		contextFactory = factory;
	}

	/**
	 * Install a custom WindowSurfaceFactory.
	 * <p>If this method is
	 * called, it must be called before {@link #setRenderer(GLRenderer)}
	 * is called.
	 * @param factory
	 */
	public void setEGLWindowSurfaceFactory(WindowSurfaceFactory factory) {
		ensureNotStarted();
		surfaceFactory = factory;
	}

	/**
	 * Install a custom EGLConfigChooser.
	 * <p>If this method is
	 * called, it must be called before {@link #setRenderer(GLRenderer)}
	 * is called.
	 * @param configChooser
	 */
	public void setEGLConfigChooser(ConfigChooser configChooser) {
		ensureNotStarted();
		this.configChooser = configChooser;
	}

	/**
	 * Install a config chooser with or without a depth buffer.
	 * <p>If this method is
	 * called, it must be called before {@link #setRenderer(GLRenderer)}
	 * is called.
	 *
	 * @param needDepth
	 */
	public void setEGLConfigChooser(boolean needDepth) {
		// Delegates to the overload above, so the same before-setRenderer rule applies.
		setEGLConfigChooser(new SimpleConfigChooser(this, needDepth));
	}

	/**
	 * Set the rendering mode.
	 *
	 * @param renderMode the new rendering mode
	 */
	public void setRenderMode(int renderMode) {
		renderThread.setRenderMode(renderMode);
	}

	/**
	 * Get the current rendering mode. Must not be called before a renderer has been set.
	 * @return the current rendering mode.
	 */
	public int getRenderMode() {
		return renderThread.getRenderMode();
	}

	/**
	 * Set the EGL context client version. Must be called before
	 * {@link #setRenderer(GLRenderer)}.
	 */
	public void setEGLContextClientVersion(int version) {
		ensureNotStarted();
		// Only stored here. It cannot change after setRenderer.
		eglContextVersion = version;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A surface created before setRenderer has run makes this throw.
		renderThread.surfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Surface will be destroyed when we return
		renderThread.surfaceDestroyed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only the new size is passed on; the pixel format argument is ignored.
		renderThread.onWindowResize(w, h);
	}

	public void onPause() {
		Logger.error("Grow-" + "GLSurfaceView", "On Pause");
		renderThread.onPause();
	}

	public void onResume() {
		Logger.error("Grow-" + "GLSurfaceView", "On Resume");
		renderThread.onResume();
	}

	public void setSafeMode(boolean safeMode) {
		renderThread.setSafeMode(safeMode);
	}

	/**
	 * Inform the view that the window focus has changed.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		renderThread.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Inform the view that it is no longer attached to a window. 
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// renderThread stays non-null afterwards, so setRenderer can never be called again on this
		// view.
		renderThread.requestExitAndWait();
	}

	/**
	 * Guards every setter that must run before setRenderer.
	 */
	private void ensureNotStarted() {
		if (renderThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}
}
