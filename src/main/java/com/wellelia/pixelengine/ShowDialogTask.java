/*
 * Runnable posted to the UI thread by showConfirmDialog. Each run creates and shows a new dialog
 * from the stored builder.
 */
package com.wellelia.pixelengine;

import android.app.AlertDialog;

class ShowDialogTask implements Runnable {
	private final AlertDialog.Builder builder;
	ShowDialogTask(AlertDialog.Builder alertDialogBuilder) {
		builder = alertDialogBuilder;
	}
	
	public void run() {
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
}
