/*
 * A pool of PoolObject instances that marks each object active and points it back to this pool on
 * acquire, and marks it inactive on recycle. It counts the objects in use and the highest count
 * seen. When the stack is empty, it makes a new instance instead of returning null.
 */
package com.wellelia.pixelengine.util;

import com.wellelia.pixelengine.PoolObject;

public class ObjectPool<T> extends PoolBase<T> {

    public int capacity = 0;
    public int peakCount = 0;
    public int inUse = 0;

    public ObjectPool(int capacity, Class<?> clazz) {
        super(capacity, clazz);
        peakCount = capacity;
        this.capacity = capacity;
    }

    public void recycle(PoolObject object) {
        boolean success = super.release((T) object);
        if (success) {
            inUse--;
            object.active = false;
        } else {
            Logger.error("ObjPool", "Could not recycle: " + object.toString());
        }
    }

    @Override
    public T acquire() {
        // inUse rises even when the object is newly made; peakCount starts at capacity, so it
        // grows past it only once more objects are out than were preallocated.
        T object = (T) pool.pop();
        inUse++;
        if (inUse > peakCount) {
            peakCount = inUse;
        }

        if (object == null) {
            object = createInstance();
            Logger.error("BaseObjectPool", "Creating new instance(" + peakCount + "): " + type.getSimpleName());
        }

        ((PoolObject) object).pool = this;
        ((PoolObject) object).active = true;
        return object;
    }

    public T createInstance()
    {
        try {
            return (T)type.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void populate() {
        // Unlike PoolBase.populate, this gives each preallocated object its pool reference before
        // it is stacked.
        for (int i = 0; i < poolSize; i++) {
            PoolObject object;
            try {
                object = (PoolObject) type.newInstance();
                object.pool = this;
                pool.push((T) object);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

}
