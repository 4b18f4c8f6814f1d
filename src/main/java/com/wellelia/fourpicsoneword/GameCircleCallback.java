package com.wellelia.fourpicsoneword;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;

/**
 * Receives GameCircle service status; only after onServiceReady are gameClient and
 * achievementsClient set.
 */
class GameCircleCallback implements AmazonGamesCallback {
  /**
  * Called when the GameCircle client is ready for API calls.
  */
  @Override
  public void onServiceReady(AmazonGamesClient amazonGamesClient) {
	  GameCircleSync.ready = true;
	  GameCircleSync.gameClient = amazonGamesClient;
	  GameCircleSync.gameClient.setPopUpLocation(PopUpLocation.TOP_CENTER);
	  GameCircleSync.achievementsClient = GameCircleSync.gameClient.getAchievementsClient();
	  // The listener is optional and fires once: a later ready notification (each resume) would
	  // add the achievements button again.
	  if(GameCircleSync.readyListener != null) {
		  GameCircleSync.readyListener.invoke();
		  GameCircleSync.readyListener = null;
	  }
  }

  /**
  * Called when the GameCircle client is not ready for API calls.
  */
  @Override
  public void onServiceNotReady(AmazonGamesStatus amazonGamesStatus) {
  }
}
