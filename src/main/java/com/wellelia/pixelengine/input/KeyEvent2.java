/*
 * Pooled input event that carries only a key code besides its age.
 */
package com.wellelia.pixelengine.input;

public class KeyEvent2 extends InputEvent {

    public int keyCode;
}
