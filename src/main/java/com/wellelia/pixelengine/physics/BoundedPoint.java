/*
 * Pooled base for a point with a size and four axis extents. BoundsTracker calls update with its
 * entity, compares the size before and after, and then reads the extents.
 */
package com.wellelia.pixelengine.physics;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.entity.Entity;

public abstract class BoundedPoint extends PoolObject
{
    protected float size;

    public abstract float getMaxX();

    public abstract float getMaxY();

    public abstract float getMinX();

    public abstract float getMinY();

    public abstract void update(Entity transform);
}
