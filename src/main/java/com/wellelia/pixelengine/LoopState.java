/*
 * Stages of GameLoopThread: Wait, then Preload, Allocate and Ready.
 */
package com.wellelia.pixelengine;

/**
 * @exclude
 */
public enum LoopState 
{
	Preload,
	Allocate,
	Wait,
	Paused,
	Ready
}
