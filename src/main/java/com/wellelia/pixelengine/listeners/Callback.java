/*
 * Hook with no arguments, run, for example, by Action.finish() when an action ends.
 */
package com.wellelia.pixelengine.listeners;

public abstract class Callback {
	public abstract void invoke();
}
