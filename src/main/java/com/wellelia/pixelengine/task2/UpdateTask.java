/*
 * Pooled unit of work that the update queue runs and then recycles.
 */
package com.wellelia.pixelengine.task2;

import com.wellelia.pixelengine.PoolObject;

public abstract class UpdateTask extends PoolObject {
    public abstract void run();
}
