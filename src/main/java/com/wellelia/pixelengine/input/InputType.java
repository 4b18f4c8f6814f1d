/*
 * Kinds of input an input event can name as its owner.
 */
package com.wellelia.pixelengine.input;

public enum InputType {
    TouchPointer,
    KeyDown
}
