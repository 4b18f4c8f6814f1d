/*
 * Keeps one PoolEntry per class, each pool sized from a count the game database holds for the pool
 * name and class simple name.
 */
package com.wellelia.pixelengine;

import com.wellelia.pixelengine.util.Logger;
import com.wellelia.pixelengine.util.ObjectPool;

import java.util.Hashtable;

public class PoolManager {
	 static public int poolCount = 0;
	 public  Hashtable <Class<?>,PoolEntry> pools = new Hashtable<>();
	
	 public  void addPool(String poolName, Class<?> poolClass) {
	    
		// Math.max clamps a negative stored count to 0, so -1 gives an empty starting pool.
		int poolStartCount = Math.max(ObjectRegistry.gameDatabase.getSuperPoolCount(poolName,poolClass.getSimpleName()),0);
		ObjectPool pool = new ObjectPool(poolStartCount, poolClass);
		PoolEntry entry = new PoolEntry(this, poolName, pool);
		// put() replaces any entry already keyed by the same class.
		pools.put(poolClass, entry);
		Logger.warning("SuperPool","Allocating " + poolClass.getSimpleName() + ": " + poolStartCount);
	} 
}
