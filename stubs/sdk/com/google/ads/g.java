/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads), under the short names the game imports:
 * only what the game calls. No ad network is reached.
 */
package com.google.ads;

/**
 * An ad size in density-independent pixels.
 */
public class g {
	/** The standard banner. */
	public static g a = new g(320, 50);

	final int width;
	final int height;

	g(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
