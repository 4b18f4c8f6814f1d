/*
 * Hosts the game as a single Android activity. onCreate fills the engine's global settings and
 * ObjectRegistry, chooses feature flags and analytics per platform, builds the engine once,
 * attaches the GL renderer and sets up ads. The lifecycle methods forward start, resume, pause and
 * stop to the renderer, engine, sound, ads and GameCircleSync, which is initialized on each resume
 * and released on each pause. Touches go to the touch manager, the back key to ads or the top
 * layer, and activity results to in-app purchases or the Facebook session.
 */
package com.wellelia.fourpicsoneword;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.facebook.FacebookManager;
import com.wellelia.fourpicsoneword.screens.LogoScreen;
import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.ads.AdManager;
import com.wellelia.pixelengine.ads.AdPosition;
import com.wellelia.pixelengine.analytics.PixelAnalytics;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.Session;

public class MainActivity extends Activity {
	private long lastTouchTime = 0;
	/**
	 * Static so that it outlives the activity; a recreated activity that has saved state reuses it
	 * instead of building a new engine.
	 */
	private static EngineBootstrap engine;
	/**
	 * Set in onCreate and onResume and cleared in onDestroy, so other code can reach the live
	 * activity.
	 */
	public static Activity currentActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		currentActivity = this;
		super.onCreate(savedInstanceState);
		// The design size is set before the engine is built further down.
		PixelEngineSettings.screenWidth 	= 900;
		PixelEngineSettings.screenHeight 	= 1440;
		PixelEngineSettings.gameName 		= "4pics1word";
		// platform is fixed to android here, so only the first branch below runs; the other
		// branches apply when this value is changed.
		PixelEngineSettings.platform 		= Platform.android;
		PixelEngineSettings.appTheme		= R.style.AppTheme;
		// With logging off, the debug toasts in CloudSyncListener stay hidden, because they check
		// Logger.isEnabled.
		Logger.setEnabled(false);
		ObjectRegistry.context 				= this;
		ObjectRegistry.gameActivity			= this;
		
		if(PixelEngineSettings.platform.equals(Platform.android)) {
			//google
			GameController.adsEnabled		= true;
			GameController.rateEnabled			= true;
			GameController.rewardsEnabled		= true;
			GameController.isPlayableDemo= false;
			GameController.inviteEnabled		= true;
			PixelEngineSettings.iapEnabled	= true;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Android");
		}
		else if(PixelEngineSettings.platform.equals(Platform.amazon)) {
			//amazon
			GameController.adsEnabled		= true;
			GameController.rateEnabled		= true;
			GameController.rewardsEnabled	= true;
			// Only this branch enables GameCircleSync; on every other platform its initialize call
			// in onResume does nothing.
			GameCircleSync.enabled			= true;
			GameController.isPlayableDemo= false;
			GameController.inviteEnabled	= true;
			PixelEngineSettings.iapEnabled	= true;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Amazon");
		}
		else if(PixelEngineSettings.platform.equals(Platform.nook)) {
			//nook
			GameController.nookProductId 	= "YOUR_NOOK_PRODUCT_ID";
			GameController.adsEnabled			= false;
			GameController.inviteEnabled		= true;
			GameController.rateEnabled			= true;
			GameController.rewardsEnabled		= true;
			GameController.isPlayableDemo 		= true;
			PixelEngineSettings.iapEnabled 		= true;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Nook");
		}
		else if(PixelEngineSettings.platform.equals(Platform.slideme)) {
			//slideme
			PixelEngineSettings.platform	= Platform.android;
			GameController.adsEnabled			= true;
			GameController.rateEnabled			= true;
			GameController.rewardsEnabled		= true;
			GameController.isPlayableDemo = false;
			GameController.inviteEnabled		= true;
			PixelEngineSettings.iapEnabled	= false;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Slideme");
		}
		else if(PixelEngineSettings.platform.equals(Platform.others)) {
			GameController.adsEnabled		= false;
			GameController.rateEnabled			= false;
			GameController.rewardsEnabled		= false;
			GameController.isPlayableDemo = false;
			GameController.inviteEnabled		= true;
			PixelEngineSettings.iapEnabled	= false;
			// Only the others and meep branches, both without in-app purchases, override the hint
			// costs; the rest keep GameController's values.
			GameController.revealLetterCost		= 10;
			GameController.removeLettersCost	= 30;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Other");
		}
		else if(PixelEngineSettings.platform.equals(Platform.meep)) {
			GameController.adsEnabled		= false;
			GameController.rateEnabled			= false;
			GameController.rewardsEnabled		= false;
			GameController.isPlayableDemo = true;
			GameController.inviteEnabled		= false;
			PixelEngineSettings.iapEnabled	= false;
			GameController.revealLetterCost		= 10;
			GameController.removeLettersCost	= 30;
			ObjectRegistry.analytics = new PixelAnalytics("YOUR_GA_TRACKING_ID", "YOUR_FLURRY_API_KEY", "Meep");
		}
		
		// analytics stays unset when no branch matched, so it is checked before use.
		if(ObjectRegistry.analytics != null) {
			ObjectRegistry.analytics.start();
			ObjectRegistry.analytics.logEvent("Device: " + Build.PRODUCT);
		}
		
		EngineBootstrap.resizeCallback = new ViewResizeTask(this);
		
		setContentView(R.layout.pixelengine);

		
		ObjectRegistry.glSurfaceView = findViewById(R.id.myGlSurfaceView);
		// The engine and loading loop are built on a fresh start, or when the static engine is
		// gone; a recreation with saved state keeps the running game.
		if (savedInstanceState == null || engine == null) {
			ObjectRegistry.gameLoop = new GameLoadingScreen();
			engine = new GameSetup(this);
			engine.initialize(null);
			ObjectRegistry.loadLoop.setLayer(new LogoScreen());
			ObjectRegistry.loadLoop.start();
		}
			// The renderer is attached on every create, because each new activity inflates a new
			// GL view from the layout.
			ObjectRegistry.glSurfaceView.setRenderer(ObjectRegistry.glRendererCore);
		// render continuously
		ObjectRegistry.glSurfaceView.setRenderMode(1);
		ObjectRegistry.glSurfaceView.requestFocus();
		
		FacebookManager.restoreSession(savedInstanceState);
		
		// Init AdManager
		if(GameController.adsEnabled) {
			AdManager.setActivity(this);
			AdManager.showBanner("YOUR_BANNER_AD_UNIT_ID", AdPosition.BOTTOM);
	    	// Chartboost keys differ per store; the other platforms get only the banner.
	    	if(PixelEngineSettings.platform.equals(Platform.android)) {
	    		AdManager.initChartboost("YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
	    	} else if(PixelEngineSettings.platform.equals(Platform.amazon)) {
	    		AdManager.initChartboost("YOUR_AMAZON_CHARTBOOST_APP_ID", "YOUR_AMAZON_CHARTBOOST_APP_SIGNATURE");
	    	}
		}
	}

	// Throttles move events that arrive faster than every 25 ms
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        long thisTime = SystemClock.uptimeMillis();
        
        // Example: a move event 10 ms after the last handled one makes the UI thread sleep 25 ms
        // and is dropped. A move 30 ms later, or any down or up, is forwarded and resets the
        // timer.
        if (event.getAction() == MotionEvent.ACTION_MOVE 
        			&& ((thisTime - lastTouchTime) < 25L)) {
                try {
                        Thread.sleep(25L);
                } catch (InterruptedException e) {
                }
        } else {
                // don't sleep here - normal events need to be processed
        		ObjectRegistry.touchManager.onTouchEvent(event);
                lastTouchTime = thisTime;
        }
	// The touch is reported as handled every time, dropped moves included.
	return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.error("StartActivity", "onNewIntent");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		AdManager.onStart();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.error("StartActivity", "OnResume");
		// Renderer and GL view resume first, then the engine and sound, mirroring the order in
		// onPause.
		ObjectRegistry.glRendererCore.onResume();
		ObjectRegistry.glSurfaceView.requestFocus();
		ObjectRegistry.glSurfaceView.onResume();
		PlatformUtils.hideSystemUi();
		
		if(engine != null) engine.resume();
		if(ObjectRegistry.soundSystem != null) ObjectRegistry.soundSystem.resumeAll();
		currentActivity = this;
		if(GameController.promotion != null) GameController.promotion.show();
		
		// Runs on each resume; GameCircleSync keeps its first Whispersync bindings, and its ready
		// listener fires only once.
		GameCircleSync.initialize(this);
	}
	
	@Override
	public void onDestroy() {
		Logger.error("StartActivity", "onDestroy");
		if(ObjectRegistry.analytics != null) ObjectRegistry.analytics.stop();
		super.onDestroy();
		currentActivity = null;
		if(ObjectRegistry.analytics != null) ObjectRegistry.analytics.stop();
		AdManager.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.error("StartActivity", "onPause");
		ObjectRegistry.glSurfaceView.onPause();
		// onCreate leaves engine non-null on every path, so it is called here without the check
		// that onResume uses.
		engine.pause();
		ObjectRegistry.glRendererCore.onPause();
		if(ObjectRegistry.soundSystem != null) ObjectRegistry.soundSystem.pauseAll();
		// Paired with initialize in onResume, so the GameCircle client is held only while the
		// activity is in front.
		GameCircleSync.release();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.error("StartActivity", "onStop");
		// On stop, sounds are released, which goes beyond the pauseAll in onPause.
		if(ObjectRegistry.soundSystem != null) ObjectRegistry.soundSystem.releaseAll();
		AdManager.onStop();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back is always reported as handled, so the default back handling never runs and closing
        // is left to the top layer.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Ads get the first claim on back. Only when AdManager does not take it does the top
        	// layer see the press, and not while the touch manager marks input as consumed.
        	if (!AdManager.onBackPressed()) {
                // on back, close top layer
                ManagedLayer topLayer = null;
                
                if (ObjectRegistry.layerManager != null) {
                	topLayer = ObjectRegistry.layerManager.peek();
                }
            
                if (!TouchManager.isConsumed() && topLayer != null) {
                	topLayer.onBackPressed();
                }
        	}
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.error(PixelEngineSettings.logTag, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// Purchase results are tried first, and only on the android platform. Anything left
		// unhandled, and every result when IAP is off, goes to the superclass and to the active
		// Facebook session.
		if(PixelEngineSettings.iapEnabled) {
			if(ObjectRegistry.pixelIAP != null
				&& PixelEngineSettings.platform.equals(Platform.android)
				&& ObjectRegistry.pixelIAP.handleActivityResult(requestCode, resultCode, data)) {
           } else {
                   super.onActivityResult(requestCode, resultCode, data);
                   Session session = Session.getActiveSession();
                   if (session != null) {
                           session.onActivityResult(this, requestCode, resultCode, data);
                   }
           }
		} else {
            super.onActivityResult(requestCode, resultCode, data);
            Session session = Session.getActiveSession();
            if (session != null) {
                    session.onActivityResult(this, requestCode, resultCode, data);
            }
		}
	}
}
