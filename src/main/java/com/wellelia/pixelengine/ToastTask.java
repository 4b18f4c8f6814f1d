package com.wellelia.pixelengine;

import android.widget.Toast;

class ToastTask implements Runnable {
	private final String message;
	ToastTask(String message) {
		this.message = message;
	}
	
	public void run() {
		// The duration is passed as 1000, not as one of the Toast LENGTH constants.
		Toast.makeText(ObjectRegistry.context, message, 1000).show();
	}
	
}
