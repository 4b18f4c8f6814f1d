/*
 * Builds and shows a web dialog for the given action, using whatever session is active when it
 * runs. It attaches a listener that turns the dialog's result into the caller's success or failure
 * callback. It must run on the UI thread, which is where publish posts it.
 */
package app.facebook;

import android.os.Bundle;
import android.view.WindowManager;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.facebook.Session;
import com.facebook.widget.WebDialog;

class PublishDialogRunnable implements Runnable {
    private final String action;
    private final Bundle params;
    private final Callback successCallback;
    private final Callback failureCallback;

    PublishDialogRunnable(String action, Bundle params, Callback successCallback, Callback failureCallback) 
	{
    	this.action = action;
    	this.params = params;
		this.successCallback = successCallback;
		this.failureCallback = failureCallback;
	}

    @Override
    public void run() 
    {
    	WebDialog dialog = (
                new WebDialog.Builder(ObjectRegistry.gameActivity, Session.getActiveSession(),
                		this.action, this.params))
                .setOnCompleteListener(new DialogCompleteListener(this, this.action,successCallback, failureCallback))
                .build();
    	
    	// The flag is set on the dialog's window before show, so the dialog opens full screen.
    	dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
       
        dialog.show();
    }
}
