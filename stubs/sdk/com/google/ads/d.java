/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads), under the short names the game imports:
 * only what the game calls. No ad network is reached.
 */
package com.google.ads;

/**
 * An ad request.
 */
public class d {
}
