/*
 * Pooled touch event holding press, release and move positions plus its phase, owned by the touch
 * pointer input type.
 */
package com.wellelia.pixelengine.input;

import com.wellelia.pixelengine.util.Vector2;

public class TouchEvent extends InputEvent {

    public Vector2 downPosition = new Vector2();
    public Vector2 upPosition = new Vector2();
    public Vector2 movePosition = new Vector2();
    public TouchAction action = TouchAction.UpEvent;

    public TouchEvent() {
        owner = InputType.TouchPointer;
    }

}
