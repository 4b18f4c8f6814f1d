/*
 * Quality tiers; PixelEngineSettings.quality defaults to Medium.
 */
package com.wellelia.pixelengine;

/**
 * @exclude
 */
public enum QualityLevel 
{
	Low,
	Medium,
	High,
	XtraHigh
}
