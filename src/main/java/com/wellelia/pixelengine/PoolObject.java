package com.wellelia.pixelengine;

import com.wellelia.pixelengine.base.AbstractBase;
import com.wellelia.pixelengine.util.EntityProcessor;
import com.wellelia.pixelengine.util.ObjectPool;

/**
 * Objects that are recyclable should extend this class. Objects that extend this support
 * being used in an ObjectPool
 * 
 */
public abstract class PoolObject
{
	/**
	 * Shared by every PoolObject subclass and only ever incremented, so ids stay unique within a
	 * run unless the int overflows.
	 */
	private static int nextId = 0;
	
	/**
	 * Unique id assigned to the object at creation time
	 */
	public int id = 0;
	
	/**
	 * The ObjectPool this object will release itself to when recycle() is called.
	 */
	public ObjectPool<?> pool = null;

	/**
	 * AbstractBase that is the handler of the object.
	 */
	public AbstractBase handler = null;
	
	/**
	 * Keeps track of the group this object belongs to
	 */
	public EntityProcessor group = null;

	/**
	 * Boolean flag used to indicate if the object is currently active.
	 */
	public boolean active = true;
	
	public PoolObject()
	{
		id = nextId++;
	}
	
	/**
	 * Puts the object back into the pool from which it was assigned and removes it from
	 * the group it belongs to, then marks it inactive and calls reset().
	 */
	public void recycle()
	{
		// The pool is cleared after handing the object back, so a second recycle() call does not
		// return it to the pool again.
		if(pool != null)
		{
			pool.recycle(this); 
			pool = null;
		}
		
		// The group is cleared the same way, so it removes the object only once.
		if(group != null)
		{
			group.remove(this);
			group = null;
		}
		
		active = false;
		
		// reset() runs last, after the pool and group have been released, so it resets state on
		// an object that is already inactive.
		reset();
	}

	/**
	 * Resets the state of the object. Called when the object is recycled.
	 */
	public abstract void reset();
}
