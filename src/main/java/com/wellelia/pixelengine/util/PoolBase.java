/*
 * A fixed-size pool that fills a FixedStack with instances made by type's no-argument constructor.
 * acquire returns null when the stack is empty; release returns false when it is full.
 */
package com.wellelia.pixelengine.util;

public class PoolBase<T> {
    protected FixedStack<Object> pool;
    protected int poolSize;
    public Class<?> type;

    public PoolBase(int poolSize, Class<?> clazz) {
        type = clazz;
        allocate(poolSize);
    }

    private void allocate(int poolSize) {
        this.poolSize = poolSize;
        pool = new FixedStack<Object>(this.poolSize);
        // populate runs inside the constructor, so an override must use only the fields set here,
        // because subclass fields are not yet initialised.
        populate();
    }

    public T acquire() {
        T object = (T) pool.pop();
        if (object == null) {
            Exception whiteness = new Exception("TObjectPool of type " + getClass().getSimpleName() + " exhausted!!");
        }
        return object;
    }

    public boolean release(T object) {
        return pool.push(object);
    }

    protected void populate() {
        for (int i = 0; i < poolSize; i++) {
            try {
                pool.push(type.newInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
