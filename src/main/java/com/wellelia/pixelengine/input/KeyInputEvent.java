package com.wellelia.pixelengine.input;

/**
 * Key input event carrying only the key code.
 */
public class KeyInputEvent extends InputEvent {

    public int keyCode;
}
