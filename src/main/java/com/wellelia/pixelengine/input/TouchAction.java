/*
 * Phases a touch event can report: release, press or movement.
 */
package com.wellelia.pixelengine.input;

public enum TouchAction {
    UpEvent, DownEvent, MoveEvent
}
