/*
 * Load stages; StateTicker moves a GameLoop from ReadyWait to ReadyRunning.
 */
package com.wellelia.pixelengine;

/**
 * @exclude
 */
public enum LoadState 
{
	Preload,
	Allocate,
	Initialize,
	AllocateDone,
	ReadyWait,
	ReadyRunning,
	Replay
}
