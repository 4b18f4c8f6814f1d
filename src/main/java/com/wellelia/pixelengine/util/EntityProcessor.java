package com.wellelia.pixelengine.util;

import com.wellelia.pixelengine.PoolObject;

/**
 * A group of pool objects that are removed one by one and all updated and drawn each frame.
 */
public abstract class EntityProcessor {
    public abstract boolean remove(PoolObject object);

    public abstract void updateAll();

    public abstract void drawAll();
}
