/*
 * Pairs a pool's name with its ObjectPool and the PoolManager that created it; addPool() stores
 * one per class.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.util.ObjectPool;

class PoolEntry{
	public PoolEntry(PoolManager poolManager, String poolName, ObjectPool objectPool) {
		manager = poolManager;
				name = poolName;
				pool = objectPool;
			}

			final PoolManager manager;
	public String name;
	public ObjectPool<PoolObject> pool;
}
