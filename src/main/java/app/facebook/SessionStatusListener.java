/*
 * Receives session state changes from a login attempt and turns them into the caller's callbacks,
 * plus logging, analytics and a toast on error.
 */
package app.facebook;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class SessionStatusListener implements StatusCallback {
	private final Callback failureCallback;
	private final Callback successCallback;

	SessionStatusListener(Callback failure, Callback success)
	{
		failureCallback = failure;
		successCallback = success;
	}

	/**
	 * Both checks run on every call. An exception triggers the toast and the failure callback, and
	 * the open check still follows, so one call can invoke both callbacks.
	 */
	@Override
	public void call(Session session, SessionState state, Exception exception) 
	{
		Logger.error(PixelEngineSettings.logTag, "SESSION: " + state);

		if(exception != null)
		{
			Logger.error(PixelEngineSettings.logTag, exception.toString());
			
			ObjectRegistry.analytics.logEvent("FACEBOOK LOGIN FAIL: " + exception.getMessage());
			
			PlatformUtils.showToast("Error connecting to Facebook. Please try again later.");
			
			if(failureCallback != null) failureCallback.invoke();
		}
				
		if(session.isOpened())
		{
			if(successCallback != null) successCallback.invoke();
			
			ObjectRegistry.analytics.logEvent("FACEBOOK LOGIN SUCCEED");
		}
		
	}
}
