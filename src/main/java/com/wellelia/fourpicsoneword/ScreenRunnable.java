package com.wellelia.fourpicsoneword;

/**
 * Runnable handed to the UI thread when ads are on; it keeps the screen but run does nothing.
 */
class ScreenRunnable implements Runnable {

	final GameLoadingScreen screen;

	ScreenRunnable(GameLoadingScreen screen){
		this.screen = screen;
	}

	@Override
	public void run() {
	}

}
