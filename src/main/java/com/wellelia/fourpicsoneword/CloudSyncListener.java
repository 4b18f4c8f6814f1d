/*
 * Reacts to Whispersync cloud events. When the cloud reports new data, or finishes its first
 * synchronization, the player is merged through GameCircleSync.loadFromCloud and the main menu is
 * reloaded. Throttling only shows a toast, and only while logging is on.
 */
package com.wellelia.fourpicsoneword;

import android.widget.Toast;

import com.amazon.ags.api.whispersync.WhispersyncEventListener;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.Logger;

class CloudSyncListener extends WhispersyncEventListener {

	    @Override
	    /**
	    * Called when sending data to the cloud is throttled.
	    */
	    public void onThrottled() {
	        if(Logger.isEnabled()) {
	        	Toast.makeText(ObjectRegistry.context, "SLOW DOWN!", Toast.LENGTH_LONG).show();
	        }
	    }

		@Override
		public void onNewCloudData() {
	        // A change in data has been received and updated
	        if(Logger.isEnabled()) Toast.makeText(ObjectRegistry.context, "newCloudData", Toast.LENGTH_LONG).show();
	        // Loading runs before reload so the menu draws the player that loadFromCloud may have
	        // just replaced.
	        GameCircleSync.loadFromCloud();
	        GameController.mainMenu.reload();
	    }

	    @Override
	    public void onFirstSynchronize() {
	        if(Logger.isEnabled()) Toast.makeText(ObjectRegistry.context, "onFirstSynchronize", Toast.LENGTH_LONG).show();
	        GameCircleSync.loadFromCloud();
	        GameController.mainMenu.reload();
	    }
	    
	}
