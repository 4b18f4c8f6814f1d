/*
 * Runnable posted by showToast; it shows a short toast using ObjectRegistry.context.
 */
package com.wellelia.pixelengine;

import android.widget.Toast;

class ToastTask implements Runnable {
	private final String message;
	ToastTask(String message) {
		this.message = message;
	}
	
	public void run() {
		Toast.makeText(ObjectRegistry.context, message, Toast.LENGTH_SHORT).show();
	}
	
}
