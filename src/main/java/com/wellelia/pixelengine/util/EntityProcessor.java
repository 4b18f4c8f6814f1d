package com.wellelia.pixelengine.util;

import com.wellelia.pixelengine.PoolObject;

/**
 * Processes pool objects one by one and keeps state that is reset and advanced each tick.
 */
public abstract class EntityProcessor {
    public abstract boolean process(PoolObject objectToProcess);

    public abstract void resetState();

    public abstract void tick();
}
