/*
 * Opens the app-request dialog once friends are loaded. When no single recipient was given and
 * friend ids are cached, it adds them as suggestions and marks the dialog as an invite. It then
 * hands the parameters and the caller's callbacks to the publish path.
 */
package app.facebook;

import android.os.Bundle;

import com.wellelia.pixelengine.listeners.Callback;
import com.facebook.widget.WebDialog;

class AppRequestsCallback extends Callback 
{
	final InviteFriendsCallback parent;
	private final String recipientId;
	private final Bundle params;
	private final Callback successCallback;
	private final Callback failureCallback;


	AppRequestsCallback(InviteFriendsCallback parent, String recipientId, Bundle params, Callback successCallback, Callback failureCallback)
	{
		super();
		this.parent = parent;
		this.recipientId = recipientId;
		this.params = params;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}
	
	
	@Override
	public void invoke() {
        // The cached ids are a comma-separated string, and an empty string counts as none, so no
        // suggestions are added.
        if(recipientId == null && FacebookManager.friendIds != null && FacebookManager.friendIds.length() > 0)
        {        		
        	params.putString("suggestions", FacebookManager.friendIds);
        	WebDialog.isInvite = true;
        	
        }
        FacebookManager.publish("apprequests",params, successCallback, failureCallback);
	}
}
