/*
 * Hook that receives one string of text through accept.
 */
package com.wellelia.pixelengine.listeners;

public abstract class TextCallback {
	public abstract void accept(String text);
}
