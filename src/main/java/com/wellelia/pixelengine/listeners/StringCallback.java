/*
 * Hook with two accept forms, one for a single string and one for an array, and implementers must
 * supply both.
 */
package com.wellelia.pixelengine.listeners;

public abstract class StringCallback {
	public abstract void accept(String text);
	
	public abstract void accept(String[] text);
}
