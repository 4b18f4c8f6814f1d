/*
 * Runs after a successful login to post the feed dialog with the stored parameters, then runs the
 * completion callback. The completion callback runs even when publish found no open session.
 */
package app.facebook;

import android.os.Bundle;

import com.wellelia.pixelengine.listeners.Callback;

class FeedPublishCallback extends Callback 
{
	private final Bundle params;
	private final Callback successCallback;
	private final Callback failureCallback;
	private final Callback completionCallback;


	FeedPublishCallback(Bundle params, Callback successCallback, Callback failureCallback, Callback completionCallback)
	{
		super();
		this.params = params;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
		this.completionCallback = completionCallback;
	}
	
	@Override
	public void invoke() {
		FacebookManager.publish("feed", params, successCallback, failureCallback);
		if(completionCallback != null) completionCallback.invoke();
	}
}
