package com.amazon.ags.api;

/**
 * Stand-in for Amazon GameCircle's feature set (game service).
 */
public enum AmazonGamesFeature {
	Achievements, Whispersync
}
