/*
 * Stand-in for the Google AdMob ads SDK (com.google.ads): only what the game calls. No ad network
 * is reached.
 */
package com.google.ads;

/**
 * An ad, as listeners are told of it.
 */
public interface Ad {
}
