/*
 * Callback passed to FacebookManager.inviteFriends for a cancelled invite; it only logs an
 * analytics event and grants no coins.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;

class FacebookInviteCancelListener extends Callback{

	@Override
	public void invoke() {
		ObjectRegistry.analytics.logEvent("Facebook friends invite cancelled.");
	}
 
}
