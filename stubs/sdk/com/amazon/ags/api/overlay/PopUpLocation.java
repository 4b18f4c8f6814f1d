package com.amazon.ags.api.overlay;

/**
 * Stand-in for Amazon GameCircle's pop-up position (game service).
 */
public enum PopUpLocation {
	TOP_CENTER
}
