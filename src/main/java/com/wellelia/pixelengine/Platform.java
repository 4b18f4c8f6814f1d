/*
 * Distribution targets; PixelEngineSettings.platform selects one for openStorePage.
 */
package com.wellelia.pixelengine;

public enum Platform {
	android,
	amazon,
	nook,
	getjar,
	tstore,
	slideme,
	androidpit,
	meep,
	others
}
