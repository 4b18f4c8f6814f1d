/*
 * Boots the engine into the shared ObjectRegistry in stages. The constructor stores the Android
 * context and resources. initialize() measures the display, sets quality, orientation and viewport
 * scaling, creates the render, cache, input and physics systems, and starts the load thread.
 * initGame() creates the update, layer and sound systems, calls the subclass's onReady() and posts
 * an EngineStartTask to the renderer, whose start() runs the game loop on its own thread the first
 * time and only unpauses it later. finish() ends loading by stopping the load loop, switching the
 * game loop to ReadyRunning and adopting its timer as the global one.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.wellelia.pixelengine.Graphics.DrawableCache;
import com.wellelia.pixelengine.Graphics.GLRendererCore;
import com.wellelia.pixelengine.Graphics.GLView;
import com.wellelia.pixelengine.Graphics.Mesh;
import com.wellelia.pixelengine.Graphics.ResourceTextureCache;
import com.wellelia.pixelengine.Graphics.ScreenInfo;
import com.wellelia.pixelengine.Graphics.SpriteFactory;
import com.wellelia.pixelengine.Graphics.TextTextureCache;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.layers.LayerManager;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.physics.ParticleIntegrator;
import com.wellelia.pixelengine.physics.PhysicsSystem;
import com.wellelia.pixelengine.entity.Camera;
import com.wellelia.pixelengine.sound.MediaPlayerSoundManager;
import com.wellelia.pixelengine.sound.SoundCache;
import com.wellelia.pixelengine.sound.SoundPoolManager;
import com.wellelia.pixelengine.task.TaskManager;
import com.wellelia.pixelengine.task2.UpdateQueue;
import com.wellelia.pixelengine.util.DiskBitmapCache;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.Logger;

/**
 * Sets up the initial engine data and systems. Connects your game with the engine.
 * Subclasses should extend and implement onReady().
 * 
 */
public abstract class EngineBootstrap 
{
	/**
	 * Controls if the engine is in a started state
	 */
	private boolean started = false;
	
	/**
	 * Called after every viewport resize, so the game can lay its screens out again.
	 */
	public static Callback resizeCallback;
	
	/**
	 * the high-level thread for running the game
	 */
	private Thread engineThread;
	
	/**
	 * the high-level thread for loading the game
	 */
	private static Thread loadThread;
	/**
	 * The loop the current loadThread runs, kept so startLoadThread() can stop it even after
	 * ObjectRegistry.loadLoop has been replaced.
	 */
	private static GameLoopThread loadLoop;
	
	/**
	 * The entry point for the engine.
	 * @param engineContext Reference to the android context
	 */
	public EngineBootstrap(Context engineContext)
	{
		// initialize() and initGame() read the context and resources through the registry, so they
		// are stored here before either runs.
		ObjectRegistry.context = engineContext;
		ObjectRegistry.resources = ObjectRegistry.context.getResources();
	}
	
	public Object lock = new Object();
	
	/**
	 * Initalizes the system classes.
	 */
	public void initialize(DisplayMetrics metrics)
	{
		Logger.warning("Engine","Bootstrap1 start!");
		Context context = ObjectRegistry.context;
		// ObjectRegistry.gameActivity must already be set; it is dereferenced here without a null
		// check.
		Activity activity = ObjectRegistry.gameActivity;
		WindowManager w = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);
		
		
		// If the package lookup fails, versionName falls back to "1.0".
		try
		{
			//Store the version name of the app.
			PixelEngineSettings.versionName = ObjectRegistry.context.getPackageManager().getPackageInfo(ObjectRegistry.context.getPackageName(), 0).versionName;

		}
		catch(PackageManager.NameNotFoundException e)
		{
			//Could not find the version information, resorting to default.
			PixelEngineSettings.versionName = "1.0";
		}
		
		//Determine if the application is currently running in landscape mode.
		PixelEngineSettings.landscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

		// The hardware volume keys then adjust the music stream while this activity is in front.
		ObjectRegistry.gameActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		int height = d.getHeight();
		int width = d.getWidth();
		// Example: a 480x800 display has 384000 pixels, at most 700000, so Medium; 1080x1920 has
		// 2073600, so High.
		PixelEngineSettings.quality = (width*height <= 700000) ? QualityLevel.Medium : QualityLevel.High;
		
		
		//Set up the OpenGL renderer.
		if(ObjectRegistry.glSurfaceView != null)
		{	
			ObjectRegistry.glRendererCore = new GLRendererCore(ObjectRegistry.context, false);
			// The low-profile UI flag exists only from Honeycomb on, so older releases skip it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				ObjectRegistry.glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
			
			// SoundResumeTask becomes the renderer's focus callback, then the surface view asks
			// for input focus.
			ObjectRegistry.glRendererCore.setFocusCallback(new SoundResumeTask(this));
			ObjectRegistry.glSurfaceView.requestFocus();
		}
		
		//Establish if the device has a vibrator
		try
		{
		// Any Exception or Error from the lookup, such as a null service or a NoSuchMethodError,
		// leaves hasVibrator false; Errors are also logged.
		PixelEngineSettings.hasVibrator = ((Vibrator)ObjectRegistry.context.getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
		}
		catch(Exception ex)
		{
			PixelEngineSettings.hasVibrator = false;
		}
		catch(Error e)
		{
			Logger.error(PixelEngineSettings.logTag, e.toString());
			PixelEngineSettings.hasVibrator = false;
		}

		//Display is all setup.
		ObjectRegistry.camera = new Camera();
		ObjectRegistry.screenInfo = new ScreenInfo();
		ObjectRegistry.screenInfo.density =  displayMetrics.density;
		
		// Example: density 1.5 or 2.0 gives densityScale 2, density 1.0 or 0.75 gives 1;
		// SceneNode.setWidth() divides sizes by it when densityScaled is set.
		ObjectRegistry.screenInfo.densityScale  = (ObjectRegistry.screenInfo.density > 1 ? 2 : 1);
		
		// Must run after screenInfo and camera are created, because resizeViewport writes
		// to both.
		resizeViewport(displayMetrics.widthPixels, displayMetrics.heightPixels);
		
		ObjectRegistry.glView = new GLView();
		ObjectRegistry.textureCache = new ResourceTextureCache();
		ObjectRegistry.textTextureCache = new TextTextureCache();
		ObjectRegistry.drawableCache = new DrawableCache();
		ObjectRegistry.spriteFactory = new SpriteFactory();
		ObjectRegistry.touchManager = new TouchManager();
		ObjectRegistry.physicsSystem = new PhysicsSystem(context);
		ObjectRegistry.superPool = new PoolManager();
		
		ObjectRegistry.bootstrap = this;
		
		ObjectRegistry.diskCache = new DiskBitmapCache();
		
		float halfSize =  PixelEngineSettings.iconSize / 2f;
		

		// A 2x2-vertex quad centred on the origin, iconSize wide and tall; example: iconSize 64
		// puts the corners at -32 and +32.
		ObjectRegistry.quadMesh = new Mesh(2,2,false);
		ObjectRegistry.quadMesh.setVertex(0, 0 ,  -halfSize,  -halfSize, 0,0,1, null );
		ObjectRegistry.quadMesh.setVertex(1, 0 ,  halfSize,  -halfSize, 0,1,1, null );
		ObjectRegistry.quadMesh.setVertex(0, 1 ,  -halfSize,  halfSize, 0,0,0, null );
		ObjectRegistry.quadMesh.setVertex(1, 1 ,  halfSize,  halfSize, 0,1,0, null );
		
		// loadLoop must exist before startLoadThread(), which wraps it in a thread.
		ObjectRegistry.loadLoop = new GameLoopThread();
		startLoadThread();
		Logger.warning("Engine","Bootstrap1 done!");
	}
	
	public static void startLoadThread()
	{
		// If a load thread is still running, the loop it runs is stopped first; a new thread then
		// runs the current ObjectRegistry.loadLoop.
		if(loadThread != null && loadThread.isAlive())
		{
			// Only the old loop is told to stop; the old thread is not joined.
			loadLoop.stop();
		}
		loadLoop = ObjectRegistry.loadLoop;
		
		
		// A Thread can be started only once, so each call builds a new one named LoadThread.
		loadThread = new Thread(ObjectRegistry.loadLoop);
		loadThread.setName("LoadThread");
		loadThread.start();
	}
	
	
	/**
	 * Derives every screen-mapping value from the viewport size and the design size in
	 * PixelEngineSettings; screenInfo and camera must exist first. Example: portrait design
	 * 480x800 and viewport 720x1280 give scaleX 1.5, scaleY 1.6, scale 1.5, virtual size 480x853.
	 */
	public static void resizeViewport(int width, int height)
	{
		ObjectRegistry.screenInfo.viewportWidth = width;
		ObjectRegistry.screenInfo.viewportHeight = height;
		ObjectRegistry.screenInfo.halfViewportWidth = width / 2.0f;
		ObjectRegistry.screenInfo.halfViewportHeight = height / 2.0f;
		// In landscape the design sizes swap, so targetWidth takes screenHeight and targetHeight
		// takes screenWidth.
		ObjectRegistry.screenInfo.targetWidth = PixelEngineSettings.landscape ? PixelEngineSettings.screenHeight : PixelEngineSettings.screenWidth;
		ObjectRegistry.screenInfo.targetHeight = PixelEngineSettings.landscape ? PixelEngineSettings.screenWidth : PixelEngineSettings.screenHeight;
		ObjectRegistry.screenInfo.aspectRatio = ObjectRegistry.screenInfo.viewportWidth / (float)ObjectRegistry.screenInfo.viewportHeight;
		ObjectRegistry.screenInfo.scaleX = ObjectRegistry.screenInfo.viewportWidth / (float)ObjectRegistry.screenInfo.targetWidth;
		ObjectRegistry.screenInfo.scaleY = ObjectRegistry.screenInfo.viewportHeight / (float)ObjectRegistry.screenInfo.targetHeight;
		// Taking the smaller scale fits the whole design on screen; the other axis then spans more
		// virtual units than the design, as the 853 in the example above.
		ObjectRegistry.screenInfo.scale = ObjectRegistry.screenInfo.scaleX < ObjectRegistry.screenInfo.scaleY ? ObjectRegistry.screenInfo.scaleX : ObjectRegistry.screenInfo.scaleY;
		ObjectRegistry.screenInfo.virtualWidth = (int) (ObjectRegistry.screenInfo.viewportWidth / ObjectRegistry.screenInfo.scale);
		ObjectRegistry.screenInfo.virtualHeight = (int) (ObjectRegistry.screenInfo.viewportHeight / ObjectRegistry.screenInfo.scale);
		ObjectRegistry.screenInfo.halfVirtualWidth = ObjectRegistry.screenInfo.virtualWidth / 2f;
		ObjectRegistry.screenInfo.halfVirtualHeight = ObjectRegistry.screenInfo.virtualHeight / 2f;
		ObjectRegistry.screenInfo.updateDerived();

		ObjectRegistry.camera.viewportScale = ObjectRegistry.screenInfo.scale;
		ObjectRegistry.camera.setViewport(ObjectRegistry.screenInfo.viewportWidth, ObjectRegistry.screenInfo.viewportHeight);
		
		// Lets the game lay its screens out again after every resize.
		if(resizeCallback != null)
			resizeCallback.invoke();
	}
	
	/**
	 * Initializes the engine systems and hands the game loop to the renderer.
	 */
	public void initGame(GameLoop engine)
	{
		Logger.warning("Engine","Bootstrap2 start!");
		// Model names match case-insensitively anywhere in Build.MODEL, and the flag stays true
		// only below Honeycomb.
		boolean isBuggyDevice = (Build.MODEL.matches("(?i).*I9100.*") || Build.MODEL.matches("(?i).*I9000.*") || Build.MODEL.matches("(?i).*T959.*"));
		isBuggyDevice = isBuggyDevice && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
		
		ObjectRegistry.integrator = new ParticleIntegrator();
		ObjectRegistry.layerManager = new LayerManager();
		ObjectRegistry.updateQueue = new UpdateQueue();
		ObjectRegistry.taskManager = new TaskManager();
		ObjectRegistry.globalTimer = new GameTimer();
		ObjectRegistry.soundCache = new SoundCache();
		
		ObjectRegistry.gameLoop = engine;
		
		//Pick the sound system for the device
		if(isBuggyDevice)
		{
			// Flagged devices get the MediaPlayer-based manager; every other device gets the
			// SoundPool-based one.
			ObjectRegistry.soundSystem = new MediaPlayerSoundManager(ObjectRegistry.context);	
		}
		else
		{
			ObjectRegistry.soundSystem = new SoundPoolManager(ObjectRegistry.context);
		}
		
		PixelEngineSettings.soundEnabled = (PlatformUtils.getBoolean("isSoundOn", true));
		
		// onReady() runs after all systems above exist and before validate() and the start task,
		// so the subclass can use them.
		onReady();
		
		WindowManager window = (WindowManager) ObjectRegistry.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		int orientation = display.getOrientation();
		// The display rotation is read once here and handed to the touch manager.
		ObjectRegistry.touchManager.onSensorEvent(orientation);
    	
		// start(), stop(), pause() and resume() use this static field, so they act on the last
		// loop passed to initGame().
		gameLoop = engine;
		gameLoop.setRenderer(ObjectRegistry.glRendererCore);
		
		ObjectRegistry.validate();
		
		//Start the engine from the renderer
		ObjectRegistry.glRendererCore.post(new EngineStartTask(this));
		
		Logger.warning("Engine","Bootstrap2 done!");
		
		
	}
	
	private static GameLoop gameLoop;
	/**
	 * The first call requests garbage collection and runs the loop on a new EngineThread; later
	 * calls only unpause it. started is per instance while gameLoop is static.
	 */
	public void start()
	{
		if(!started)
		{
			Logger.warning("PixelEngine","Start!");
			Runtime.getRuntime().gc();
			engineThread = new Thread(gameLoop);
			engineThread.setName("EngineThread");
			engineThread.start();
			
			started = true;
		}
		else
		{
			gameLoop.unpauseLoop();
		}
	}
	
	public void stop()
	{
		// stop(), pause() and resume() do nothing until initGame() has set gameLoop.
		if(gameLoop != null)
			gameLoop.stopLoop();
	}
	
	public void pause()
	{
		if(gameLoop != null)
			gameLoop.pauseLoop();
	}
	
	public void resume()
	{
		//Restore the loop
		if(gameLoop != null)
			gameLoop.onFocusRegained();
	}

	public abstract void onReady(); 
	
	
	/**
	 * Requires initialize() and initGame() to have run; the game loop's timer replaces the
	 * GameTimer initGame() put in globalTimer, then the loop is unpaused.
	 */
	public void finish()
	{
		ObjectRegistry.loadLoop.stop();
		ObjectRegistry.gameLoop.state = LoadState.ReadyRunning;
		ObjectRegistry.globalTimer = ObjectRegistry.gameLoop.timer;
		ObjectRegistry.gameLoop.unpauseLoop();
	}
}
