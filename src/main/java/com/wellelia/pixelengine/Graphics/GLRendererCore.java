package com.wellelia.pixelengine.Graphics;

import android.content.Context;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.Logger;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The renderer a GLSurfaceView drives. The game loops ask it for work and hand it frames; each GL
 * frame then uploads what was asked for (textures of both caches), runs the posted callbacks and
 * draws the latest frame that GLView handed over.
 */
public class GLRendererCore implements GLRenderer
{
	/**
	 * Longest wait of the frame fence, and of sync(), when no GL frames come.
	 */
	private static final long FRAME_WAIT_MS = 50;
	/**
	 * The wait in sync() is cut short by a pause, because pause() notifies the lock.
	 */
	private static final long SYNC_WAIT_MS = 500;

	private final Context context;
	private final boolean debug;
	private final Object lock = new Object();

	/**
	 * Set by the GL frame that finished a load asked for with requestLoad().
	 */
	public volatile boolean loaded;
	/**
	 * Set by the GL frame that finished the load asked for with allocate().
	 */
	public volatile boolean allocated;

	private boolean loadRequested;
	private boolean allocateRequested;
	private boolean resourcesPending;
	private boolean textPending;
	private boolean releasePending;
	private boolean uploading;
	private Callback loadCallback;
	private ArrayList<Callback> posted = new ArrayList<Callback>();
	private ArrayList<Callback> running = new ArrayList<Callback>();

	private FixedStack<DrawableNode> scene;
	private boolean sceneDrawn;
	private int width;
	private int height;

	private volatile boolean paused;
	private volatile boolean focus;
	private Callback focusCallback;

	/**
	 * @param context where the texture caches read their resources
	 * @param debug logs every load pass
	 */
	public GLRendererCore(Context context, boolean debug)
	{
		this.context = context;
		this.debug = debug;
	}

	/**
	 * The next GL frame uploads every pending texture of both caches, then sets loaded and runs
	 * the load callback.
	 */
	public void requestLoad()
	{
		synchronized (lock)
		{
			loadRequested = true;
		}
	}

	/**
	 * Like requestLoad, but the frame sets allocated.
	 */
	public void allocate()
	{
		synchronized (lock)
		{
			// Clearing the flag first means a waiter sees this request's completion, not an
			// earlier one's.
			allocated = false;
			allocateRequested = true;
		}
	}

	/**
	 * Runs cb once on the GL thread when the requested load is done; at the next frame if it is
	 * done already. Null clears it.
	 */
	public void setLoadCallback(Callback cb)
	{
		synchronized (lock)
		{
			// If the load is already done and no new one is pending, the callback goes out with
			// the next frame. Otherwise it waits for the load. A second call replaces a stored
			// callback that has not run.
			if (cb != null && loaded && !loadRequested)
			{
				posted.add(cb);
			}
			else
			{
				loadCallback = cb;
			}
		}
	}

	/**
	 * The next GL frame uploads the pending resource textures.
	 */
	public void loadResourceTextures()
	{
		synchronized (lock)
		{
			resourcesPending = true;
		}
	}

	/**
	 * The next GL frame uploads the pending text textures.
	 */
	public void loadTextTextures()
	{
		synchronized (lock)
		{
			textPending = true;
		}
	}

	/**
	 * Pending uploads not yet taken by a frame are dropped. A requested load still uploads both
	 * caches.
	 */
	public void clearLoadingFlags()
	{
		synchronized (lock)
		{
			resourcesPending = false;
			textPending = false;
		}
	}

	/**
	 * The next GL frame deletes the textures whose release was asked for.
	 */
	public void releaseUnused()
	{
		synchronized (lock)
		{
			releasePending = true;
		}
	}

	/**
	 * The next GL frame uploads the pending textures of both caches.
	 */
	public void flush()
	{
		synchronized (lock)
		{
			resourcesPending = true;
			textPending = true;
		}
	}

	public void flushTextures()
	{
		flush();
	}

	public void refresh()
	{
		flush();
	}

	public void init()
	{
		flush();
	}

	public void requestRender()
	{
		flush();
	}

	/**
	 * Waits until a GL frame has done the uploads asked for, or SYNC_WAIT_MS when none comes.
	 */
	public void sync()
	{
		// The deadline is fixed once, so spurious wakeups do not stretch the total wait beyond
		// SYNC_WAIT_MS.
		long end = System.currentTimeMillis() + SYNC_WAIT_MS;
		synchronized (lock)
		{
			long left = SYNC_WAIT_MS;
			// uploading covers the time after onDrawFrame has cleared the flags but before the
			// uploads end.
			while ((resourcesPending || textPending || uploading) && !paused && left > 0)
			{
				try
				{
					lock.wait(left);
				}
				catch (InterruptedException e)
				{
					return;
				}
				left = end - System.currentTimeMillis();
			}
		}
	}

	/**
	 * Runs cb on the GL thread at the next frame, after the uploads.
	 */
	public void post(Callback cb)
	{
		synchronized (lock)
		{
			posted.add(cb);
		}
	}

	public void queueCallback(Callback cb)
	{
		post(cb);
	}

	/**
	 * The frame fence: waits until the frame handed over last has been drawn, so a game loop
	 * does not run ahead of the GL thread; at most FRAME_WAIT_MS.
	 */
	public void prepareFrame()
	{
		synchronized (lock)
		{
			// There is a single bounded wait, not a loop, so any notify ends it early. With no
			// scene handed over yet, there is no wait at all.
			if (scene != null && !sceneDrawn && !paused)
			{
				try
				{
					lock.wait(FRAME_WAIT_MS);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	public void endFrame()
	{
		prepareFrame();
	}

	/**
	 * Makes list the frame to draw; null draws nothing. Once this returns the GL thread no longer
	 * reads the list it had.
	 */
	public void setScene(FixedStack<DrawableNode> list)
	{
		synchronized (lock)
		{
			scene = list;
			sceneDrawn = false;
		}
	}

	/**
	 * Drops the current frame; drawing goes on with the next one handed over.
	 */
	public void reset()
	{
		setScene(null);
	}

	public void start()
	{
		setScene(null);
	}

	/**
	 * While paused GL frames do nothing.
	 */
	public void pause()
	{
		synchronized (lock)
		{
			paused = true;
			lock.notifyAll();
		}
	}

	public void onPause()
	{
		pause();
	}

	public void resume()
	{
		paused = false;
	}

	public void onResume()
	{
		resume();
	}

	/**
	 * cb runs whenever the window focus changes.
	 */
	public void setFocusCallback(Callback cb)
	{
		focusCallback = cb;
	}

	public boolean hasFocus()
	{
		return focus;
	}

	@Override
	public void onFocusChanged(boolean hasFocus)
	{
		// This runs on the UI thread, so focusCallback runs there as well.
		focus = hasFocus;
		if (focusCallback != null)
		{
			focusCallback.invoke();
		}
	}

	/**
	 * A new context holds no textures: both caches mark theirs unloaded.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		GLState.setGL(gl);
		gl.glDisable(GL10.GL_DITHER);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		// Textures from the old context are gone. Marking them unloaded lets the next upload pass
		// load them again.
		ObjectRegistry.textureCache.unloadAll();
		ObjectRegistry.textTextureCache.unloadAll();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		gl.glViewport(0, 0, w, h);
		synchronized (lock)
		{
			width = w;
			height = h;
		}
	}

	/**
	 * Uploads, then posted callbacks, then the frame: drawables in the order queued, over an
	 * orthographic view of the surface with the origin at the lower-left corner.
	 */
	@Override
	public void onDrawFrame(GL10 gl)
	{
		boolean load, alloc, resources, text, release;
		synchronized (lock)
		{
			if (paused)
				return;

			// The flags are taken and cleared together. Requests made during the uploads below
			// wait for the next frame.
			load = loadRequested;
			alloc = allocateRequested;
			// A load or an allocate implies uploading both caches.
			resources = resourcesPending || load || alloc;
			text = textPending || load || alloc;
			release = releasePending;
			loadRequested = allocateRequested = resourcesPending = textPending = releasePending = false;
			uploading = resources || text || release;
		}

		if (debug && (load || alloc))
		{
			Logger.debug("GLRendererCore", "Load pass");
		}
		// The uploads run outside the lock, so game threads can keep posting and requesting while
		// they run.
		if (resources)
			ObjectRegistry.textureCache.reloadContext(context, gl);
		if (text)
			ObjectRegistry.textTextureCache.reloadContext(context, gl);
		if (release)
		{
			ObjectRegistry.textureCache.deleteReleased(gl);
			ObjectRegistry.textTextureCache.deleteReleased(gl);
		}

		ArrayList<Callback> callbacks;
		synchronized (lock)
		{
			uploading = false;
			if (alloc)
				allocated = true;
			if (load)
			{
				loaded = true;
				if (loadCallback != null)
				{
					// The load callback goes first, ahead of callbacks posted earlier.
					posted.add(0, loadCallback);
					loadCallback = null;
				}
			}
			// Wakes sync() now that the uploads are done.
			lock.notifyAll();

			// The lists are swapped, so a callback that posts during the loop lands in the other
			// list and runs next frame. The callbacks also run outside the lock.
			callbacks = posted;
			posted = running;
			running = callbacks;
		}
		for (int i = 0; i < callbacks.size(); i++)
		{
			callbacks.get(i).invoke();
		}
		callbacks.clear();

		synchronized (lock)
		{
			// Drawing holds the lock, which backs setScene's promise that the old list is no
			// longer read once it returns.
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			if (scene != null)
			{
				BitmapSprite.beginOrtho(gl, width, height);
				Object[] items = scene.getItems();
				for (int i = 0; i < scene.size(); i++)
				{
					DrawableNode d = (DrawableNode) items[i];
					if (!d.hidden && d.sprite != null)
					{
						d.sprite.render(d);
					}
				}
				BitmapSprite.endOrtho(gl);
				// The same scene is drawn again each frame until a new one arrives. This flag
				// releases prepareFrame.
				sceneDrawn = true;
				lock.notifyAll();
			}
		}
	}
}
