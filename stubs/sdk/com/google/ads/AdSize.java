/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads): only what the game calls. No ad network
 * is reached.
 */
package com.google.ads;

/**
 * An ad size in density-independent pixels.
 */
public class AdSize {
	/** The standard banner. */
	public static AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
