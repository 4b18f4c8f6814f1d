/*
 * Game loop that sets up the game and then runs a one-shot timer. onPreload registers pools, loads
 * sounds, and loads each screen's assets and the images. onAllocate loads levels, players and the
 * sound and particle settings, resizes every screen, shows the backdrop and main menu, and
 * restarts the renderer. startDelayed arms the timer, and onUpdate advances it each frame,
 * invoking the stored Callback once it elapses.
 */
package com.wellelia.fourpicsoneword;

import android.os.Build;

import com.wellelia.pixelengine.GameLoop;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Graphics.DrawableNode;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.entity.PlainEntity;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.IntervalTimer;

public class GameLoadingScreen extends GameLoop {

	/**
	 * Starts at 600, but startDelayed sets its own interval before each use.
	 */
	private IntervalTimer delayTimer = new IntervalTimer(600);
	private boolean delayActive = false;
	private Callback listener;

	public GameLoadingScreen() {

	}

	/**
	 * Calling this again before the timer fires replaces the pending listener and restarts the
	 * count from zero.
	 */
	public void startDelayed(long delayTime,Callback listener){
		this.listener = listener;
		delayActive = true;
		delayTimer.setInterval(delayTime);
		delayTimer.resetAccumulated();
	}


	@Override
	public void onPreload() {

		ObjectRegistry.superPool.addPool("objectPool", DrawableNode.class);
		ObjectRegistry.superPool.addPool("objectPool", PlainEntity.class);
		ObjectRegistry.superPool.addPool("objectPool", Component.class);

		SoundEffects.loadSounds();

		GameController.boardView.onLoadAssets();
		GameController.mainMenu.onLoadAssets();
		GameController.helpScreen.onLoadAssets();
		GameController.winScreen.onLoadAssets();
		GameController.moreLevelsLayer.onLoadAssets();
		GameController.gameCompletedScreen.onLoadAssets();
		GameController.fadeLayer.onLoadAssets();
		GameController.rewardDialog.onLoadAssets();
		GameController.backdrop.onLoadAssets();

		GameController.loadImages();

	}

	@Override
	public void onAllocate() {

		GameController.loadLevels();
		GameController.loadPlayers();
        GameController.initDigitsAndLetters();
		// Each setting counts as on only when its GameSetting value is the string "1".
		boolean firstLaunch = ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "firstLaunch").equals("1");
		PixelEngineSettings.soundEnabled = ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "sound").equals("1");
		ObjectRegistry.soundSystem.setEnabled(PixelEngineSettings.soundEnabled);
		GameController.particlesEnabled = ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "particle").equals("1");

        if (firstLaunch) {
			// Written as "0" right away, so this block runs on the first launch only. On a
			// NOOKcolor product, particles are also turned off and the setting saved.
			ObjectRegistry.gameDatabase.setSetting("firstLaunch", "0");
			if (Build.PRODUCT.equalsIgnoreCase("NOOKcolor")) {
				ObjectRegistry.gameDatabase.setSetting("particle", "0");
				GameController.particlesEnabled = false;
			}
		}
			
		// Screens resize only once players and settings are loaded; the main menu scales
		// last, after the backdrop.
		GameController.mainMenu.onResize();
		GameController.boardView.onResize();
		GameController.helpScreen.onResize();
		GameController.winScreen.onResize();
		GameController.gameCompletedScreen.onResize();
		GameController.moreLevelsLayer.onResize();
		GameController.fadeLayer.onResize();
		GameController.rewardDialog.onResize();
		GameController.backdrop.onResize();
		GameController.backdrop.show();

		GameController.mainMenu.show();

		ObjectRegistry.glRendererCore.reset();
		ObjectRegistry.glRendererCore.start();

	}


	@Override
	public void onInitialize() {
		if(GameController.adsEnabled){
            ObjectRegistry.gameActivity.runOnUiThread(new ScreenRunnable(this));
    	}
	}

	@Override
	public void onReset() {

	}

	@Override
	public void onUpdate() {

		if(delayActive){
			delayTimer.addFrameDelta();
			if(delayTimer.hasElapsed()){
				// Cleared before invoke, so the listener fires once and may call startDelayed to
				// arm the timer again.
				delayActive = false;
				if(listener!=null){
					listener.invoke();
				}
			}
		}
	}

	@Override
	public void onStop() {

	}

}
