/*
 * Base for sound back ends that holds the Android context and an enabled flag. setEnabled(false)
 * calls silence, and setEnabled(true) calls resumeAll. play forwards to playWithVolume with volume
 * 1 and rate 1.
 */
package com.wellelia.pixelengine.sound;

import android.content.Context;

public abstract class AbstractSoundManager
{
	protected boolean enabled;
	protected Context context;
	public AbstractSoundManager(Context ctx)
	{
		super();
		context = ctx;
		enabled = true;
	}
	public void setEnabled(boolean val)
	{
		// The flag is set first, so resumeAll and silence see the new value.
		enabled = val;
		if(!val)
		{
			silence();
		}
		else
		{
			resumeAll();	
		}
	}
	
	public abstract SoundRef getSound(int resourceId);
	protected abstract void silence();
	public abstract void pauseAll();
	public abstract void resumeAll();
	public final synchronized int play(SoundRef sound,boolean looped)
	{
		return playWithVolume(sound,looped,1,1);
	}
    
	public abstract int playWithVolume(SoundRef sound,boolean looped,float volume,float rate);
    public abstract void stopSound(int id);
	public abstract void releaseAll();
}
