package com.wellelia.fourpicsoneword;

import app.facebook.FacebookManager;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

/**
 * Error callback for the share: it marks Facebook as done in settings and reloads friends.
 */
class FacebookDoneListener extends Callback{

	@Override
	public void invoke() {
		ObjectRegistry.gameDatabase.setSetting("isFacebookDone", "1");  
		FacebookManager.loadFriends(null);
	}

}
