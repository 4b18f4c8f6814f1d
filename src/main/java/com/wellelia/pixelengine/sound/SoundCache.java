package com.wellelia.pixelengine.sound;

import com.wellelia.pixelengine.ObjectRegistry;

import java.util.Hashtable;

/**
 * Caches sound handles by resource id so each sound is loaded once through the active sound
 * system.
 */
public final class SoundCache
{
	private Hashtable<Integer,SoundRef> sounds;

	public SoundCache()
	{
		super();
		sounds = new Hashtable<Integer,SoundRef>();
	}

	public SoundRef putSound(int id,SoundRef s)
	{
		if(s != null)
		{
			sounds.put(Integer.valueOf(id),s);
		}
		return s;
	}

	public SoundRef getSound(int id)
	{
		SoundRef s = sounds.get(Integer.valueOf(id));
		if(s == null)
		{
			// On a miss the handle is fetched and stored; a null from the system is returned but not
			// cached.
			s = putSound(id,ObjectRegistry.soundSystem.getSound(id));
		}
		return s;
	}
}
