package com.wellelia.fourpicsoneword;

import app.facebook.FacebookManager;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Runs once the share dialog is queued: it marks Facebook as done in settings and reloads friends.
 */
class FacebookDoneListener extends Callback{

	@Override
	public void invoke() {
		ObjectRegistry.gameDatabase.setSetting("isFacebookDone", "1");  
		FacebookManager.loadFriends(null);
	}

}
