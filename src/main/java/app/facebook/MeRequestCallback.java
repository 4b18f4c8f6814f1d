/*
 * Stores the user returned by the me request in the shared cache, then runs the optional callback.
 * On an error it only logs and the callback does not run. The cache stays empty, so a later load
 * asks again.
 */
package app.facebook;

import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.FacebookRequestError;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements com.facebook.Request.GraphUserCallback 
{
	private final Callback callback;

	MeRequestCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		FacebookRequestError error = response.getError();
		if (error != null) 
		{
			Logger.error(PixelEngineSettings.logTag,error.toString());
		}
		else 
		{
			FacebookManager.currentUser = user;			
			if (callback != null) {
				callback.invoke();
			}
		}
	}
};
