package com.wellelia.pixelengine.ads;

/**
 * Defines a type for the position of an ad.
 */
public enum AdPosition {

	/**
	 * TOP moves the game view below the banner; BOTTOM places the banner at the parent bottom.
	 */
	TOP,
	BOTTOM

}
