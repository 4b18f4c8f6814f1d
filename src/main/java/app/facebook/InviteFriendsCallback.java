/*
 * Runs once login has succeeded. It makes sure friends are loaded, then lets the app-request step
 * open the invite dialog.
 */
package app.facebook;

import android.os.Bundle;

import com.wellelia.pixelengine.listeners.Callback;

class InviteFriendsCallback extends Callback 
{
	private final String recipientId;
	private final Bundle params;
	private final Callback successCallback;
	private final Callback failureCallback;


	InviteFriendsCallback(String recipientId, Bundle params, Callback successCallback, Callback failureCallback)
	{
		super();
		this.recipientId = recipientId;
		this.params = params;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void invoke() {
		// A null recipient id makes the dialog suggest Android friends.
		Callback requestLoadCallback = new AppRequestsCallback(this, recipientId,params,successCallback,failureCallback);
        // With cached ids, this opens the dialog synchronously. Otherwise only a successful
        // friends response does.
        FacebookManager.loadFriends(requestLoadCallback);
	}
}
