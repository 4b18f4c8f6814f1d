/*
 * Pooled handle that pairs a resource id with a back end's sample id.
 */
package com.wellelia.pixelengine.sound;

import com.wellelia.pixelengine.PoolObject;

public class SoundRef extends PoolObject
{
	public int resourceId;
	public int soundId;
	public SoundRef()
	{
		super();
	}
	@Override
	public void reset(){}
}
