/*
 * Dialog negative-button listener that calls the supplied Callback on click. A null callback is
 * allowed, and the click then calls nothing.
 */
package com.wellelia.pixelengine;

import android.content.DialogInterface;

import com.wellelia.pixelengine.listeners.Callback;

class NegativeClickListener implements DialogInterface.OnClickListener {
	private final Callback callback;
	NegativeClickListener(Callback callback) {
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(callback != null)
		{
			callback.invoke();
		}
	}
}
