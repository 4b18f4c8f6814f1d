/*
 * Widget touch states, whose ordinals index the state image array.
 */
package com.wellelia.pixelengine.ui;

public enum TouchState
{
	UP,
	Down,
	Inactive
}
