package com.wellelia.pixelengine.util;

import com.wellelia.pixelengine.PoolObject;

/**
 * A pooled 3D vector. update puts it back to zero for reuse.
 */
public class Vector3 extends PoolObject {
    public float x = 0;
    public float y = 0;
    public float z = 0;

    public void copyFrom(Vector3 other) {
        set(other.x, other.y, other.z);
    }

    public void set(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Called when the object returns to its pool, so a reused vector starts at the origin.
     */
    @Override
    public void reset() {
        z = 0;
        y = 0;
        x = 0;
    }
}
