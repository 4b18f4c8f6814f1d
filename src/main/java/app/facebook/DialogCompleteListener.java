/*
 * Decides whether a web dialog's publish or request attempt succeeded and runs one of the caller's
 * two callbacks. It then logs an analytics event for the outcome. The action name given by the
 * dialog runnable selects which returned key proves success.
 */
package app.facebook;

import android.os.Bundle;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;
import com.facebook.FacebookException;

class DialogCompleteListener implements com.facebook.widget.WebDialog.OnCompleteListener 
{
    final PublishDialogRunnable parent;
	private final String action;
	private final Callback successCallback;
	private final Callback failureCallback;

	DialogCompleteListener(PublishDialogRunnable parent, String action, Callback successCallback, Callback failureCallback) 
	{
		this.parent = parent;
		this.action = action;		
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) 
	{
		// Success is assumed unless an error arrives or the returned values lack the action's key.
		// With no error and null values, the result still counts as success.
		boolean success = true;
		
		if (error != null) 
		{
			Logger.error(PixelEngineSettings.logTag,error.toString());
			success = false;
		} 
		else if (values != null) 
		{
			Logger.error(PixelEngineSettings.logTag,"values:" + values.toString());
						
			// For example, a feed result without post_id counts as a failure. Actions other than
			// feed and apprequests succeed whenever values are present.
			if(this.action.equals("feed"))
			{
				success = values.containsKey("post_id");	
			}
			
			else if(this.action.equals("apprequests"))
			{
				success = values.containsKey("request");					
			}
		} 
		
		if(success)
		{
			Logger.error(PixelEngineSettings.logTag, "FACEBOOK PUBLISH SUCCESS");
			
			//process success
			if(successCallback != null) successCallback.invoke();
			
			//analytics
			ObjectRegistry.analytics.logEvent("FACEBOOK PUBLISH SUCCESS");			
		}
		
		else
		{
			Logger.error(PixelEngineSettings.logTag, "FACEBOOK PUBLISH FAIL");
			
			//process failure
			if(failureCallback != null) failureCallback.invoke();
			
			//analytics
			ObjectRegistry.analytics.logEvent("FACEBOOK PUBLISH FAIL");			
		}
	}
}
