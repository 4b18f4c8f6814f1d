package com.wellelia.pixelengine.types;

/**
 * How ActionManager.runAction treats a new action while one of the same class is running. Stored
 * in the byte Action.type, so ALWAYS, the default 0, runs the new action alongside.
 */
public final class ActionType
{
	/** Runs alongside any running action of the same class. */
	public static final byte ALWAYS = 0;
	/** Restarts the running action and drops the new one. */
	public static final byte REUSE = 1;
	/** Finishes the running action and runs the new one. */
	public static final byte REPLACE = 2;
	/** Drops the new action while one is running. */
	public static final byte SKIP = 3;
}
