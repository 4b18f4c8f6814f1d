package com.wellelia.pixelengine.input;

import com.wellelia.pixelengine.PoolObject;

/**
 * Pooled input event; state counts frames of age and is reset to 0 on update.
 */
public abstract class InputEvent extends PoolObject {

    public InputType owner;
    public byte state = 0;

    @Override
    public void reset() {
        state = 0;
    }
}
