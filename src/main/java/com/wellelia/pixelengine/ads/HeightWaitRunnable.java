/*
 * Polls the banner height every 500 ms until positive, then calls AdManager.shrinkGameView.
 */
package com.wellelia.pixelengine.ads;

class HeightWaitRunnable implements Runnable {
	@Override
	public void run() {
		while(AdManager.adView.getHeight() <= 0) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}			
		}
		AdManager.shrinkGameView();
	}
}
