/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads): only what the game calls. No ad network
 * is reached.
 */
package com.google.ads;

/**
 * An ad request.
 */
public class AdRequest {
	/**
	 * Why an ad failed to load.
	 */
	public enum ErrorCode {
	}
}
