package com.wellelia.pixelengine.input;

import com.wellelia.pixelengine.PoolObject;

/**
 * Pooled input event; age counts frames and is reset to 0 on reset.
 */
public abstract class InputEvent extends PoolObject {

    public InputType owner;
    public byte age = 0;

    @Override
    public void reset() {
        age = 0;
    }
}
