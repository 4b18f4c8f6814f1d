/*
 * Global static slots for the Android context, the engine subsystems, the managers and the
 * external services. None of the fields is initialized here, so setup code must assign each one
 * before the code that reads it runs. For example, PlatformUtils reads context, gameActivity,
 * taskManager and glSurfaceView, and GameLoopThread reads glRendererCore, glView and camera while
 * writing globalTimer. validate checks a subset of these fields together with several
 * PixelEngineSettings values. On any failure it shows a dialog and throws.
 */
package com.wellelia.pixelengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.wellelia.pixelengine.Graphics.DrawableCache;
import com.wellelia.pixelengine.Graphics.GLRendererCore;
import com.wellelia.pixelengine.Graphics.GLSurfaceView;
import com.wellelia.pixelengine.Graphics.GLView;
import com.wellelia.pixelengine.Graphics.Mesh;
import com.wellelia.pixelengine.Graphics.ScreenInfo;
import com.wellelia.pixelengine.Graphics.SpriteFactory;
import com.wellelia.pixelengine.Graphics.TextTextureCache;
import com.wellelia.pixelengine.Graphics.TextureManager;
import com.wellelia.pixelengine.InAppPurchase.BillingService;
import com.wellelia.pixelengine.analytics.Analytics;
import com.wellelia.pixelengine.database.GameDatabaseHelper;
import com.wellelia.pixelengine.entity.Camera;
import com.wellelia.pixelengine.task2.UpdateQueue;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.physics.ParticleIntegrator;
import com.wellelia.pixelengine.layers.LayerManager;
import com.wellelia.pixelengine.util.DiskBitmapCache;
import com.wellelia.pixelengine.util.EntityProcessor;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.physics.PhysicsSystem;
import com.wellelia.pixelengine.task.TaskManager;
import com.wellelia.pixelengine.sound.AbstractSoundManager;
import com.wellelia.pixelengine.sound.SoundCache;

/**
 * Anything that needs to be referenced frequently can be added to this class for easy (fast) access.
 */
//TODO: group similar objects together
public class ObjectRegistry 
{
	//Android

	/**
	 * The Activity that holds the game. Must be set in the Activity's onCreate.
	 */
	public static Activity gameActivity;
	/**
	 * The <a href="http://developer.android.com/reference/android/content/Context.html">Android Context class.</a>
	 */
	public static Context context;
	/** 
	 * Android's application resources, including localized strings, image files, and XML configuration files when you build your application.
	 * See <a href="http://developer.android.com/guide/topics/resources/index.html#Providing">Providing Resources</a>
	 *  and the <a href="http://developer.android.com/reference/android/content/res/Resources.html">Resources class.</a>
	 */
	public static Resources resources;
	
	//Game Engine
	public static EngineBootstrap bootstrap;
	/**
	 * gameLoop holds the GameLoop whose state StateTicker advances. loadLoop holds a
	 * GameLoopThread.
	 */
	public static GameLoop gameLoop;
	public static GameLoopThread loadLoop;
	/**
	 * GameLoopThread.start overwrites this with that loop's own frameTimer.
	 */
	public static GameTimer globalTimer;
	public static GLSurfaceView glSurfaceView;
	public static GLRendererCore glRendererCore;
	public static Mesh quadMesh;
	public static GLView glView;
	public static Camera camera;
	public static TextureManager textureCache;
	public static SpriteFactory spriteFactory;
	public static ScreenInfo screenInfo;
	public static DrawableCache drawableCache;
	public static TextTextureCache textTextureCache;
	
	//Managers
	public static PoolManager superPool;
	public static ParticleIntegrator integrator;
	public static TouchManager touchManager;
	public static UpdateQueue updateQueue;
	public static PhysicsSystem physicsSystem;
	public static LayerManager layerManager;
	public static TaskManager taskManager;
	public static EntityProcessor objectManager;
	public static SoundCache soundCache;
	public static AbstractSoundManager soundSystem;
	public static DiskBitmapCache diskCache;
	
	//External
	public static Analytics analytics;
	public static BillingService pixelIAP;
	public static GameDatabaseHelper gameDatabase;
	
	/**
	 * Every check runs, but each failing check overwrites failMessage. Only the last failure in
	 * check order is reported. For example, if both context and analytics are null, only the
	 * analytics message appears.
	 */
	public static void validate() 
	{
		boolean assertFail = false;
		String failMessage = "";
		
		if (gameActivity == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry.gameActivity: Please set this in your Activity's OnCreate.";
		}
		
		// gameName defaults to the empty string, so this check fails until a name is assigned.
		if (PixelEngineSettings.gameName.length() == 0) {
			assertFail = true;
			failMessage = "PixelEngineSettings: GameName needs to be set.";
		}
		
		if (PixelEngineSettings.platform == null) {
			assertFail = true;
			failMessage = "PixelEngineSettings: Platform needs to be set.";
		}

		if(context == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: context is null and needs to be set.";
		}

		if(resources == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: resources is null and needs to be set.";
		}

		if(superPool == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: superPool is null and needs to be set.";
		}
		
		if(gameDatabase == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: gameDatabase is null and needs to be set.";
		}

		if(soundSystem == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: soundSystem is null and needs to be set.";
		}
		
		if(analytics == null)
		{
			assertFail = true;
			failMessage = "ObjectRegistry: analytics is null and needs to be set.";
		}

		// pixelIAP is only required when iapEnabled is true. With IAP off, a null pixelIAP passes.
		if(PixelEngineSettings.iapEnabled)
		{
			if(pixelIAP == null)
			{
				assertFail = true;
				failMessage = "ObjectRegistry: pixelIAP is null and needs to be set.";
			}
		}
		
		// appTheme defaults to 0. PlatformUtils wraps the context with this theme for every dialog
		// it builds.
		if(PixelEngineSettings.appTheme == 0) {
			assertFail = true;
			failMessage = "PixelEngineSettings: appTheme is 0 and needs to be set.";
		}

		// The dialog does not replace the throw: a NullPointerException with the same message
		// always reaches the caller.
		if (assertFail) {
			PlatformUtils.showAlertDialog(failMessage);
			throw new NullPointerException(failMessage);
		}
	}
}
