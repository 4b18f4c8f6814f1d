package com.wellelia.fourpicsoneword;

/**
 * Runnable handed to the UI thread when ads are on; it keeps the game loop but run does nothing.
 */
class ScreenRunnable implements Runnable {

	final GameLoadingScreen gameLoop;

	ScreenRunnable(GameLoadingScreen gameLoop){
		this.gameLoop = gameLoop;
	}

	@Override
	public void run() {
	}

}
