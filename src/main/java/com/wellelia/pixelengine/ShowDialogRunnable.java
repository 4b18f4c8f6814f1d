/*
 * Runnable posted to the UI thread by showAlertDialog. Each run creates and shows a new dialog
 * from the stored builder.
 */
package com.wellelia.pixelengine;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
	private final AlertDialog.Builder builder;
	ShowDialogRunnable(AlertDialog.Builder alertDialogBuilder) {
		builder = alertDialogBuilder;
	}
	
	public void run() {
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
}
