/*
 * Mutable slot for one looped sound, holding its ids, volume, rate, loop mode and player. reset
 * marks the slot free by setting its ids to -1.
 */
package com.wellelia.pixelengine.sound;

import android.media.MediaPlayer;

public class Channel
{
	public int soundId;
	public int streamId;
	public int tag;
	public int loopMode;
	public float volume;
	public float rate;
	public MediaPlayer player;
	public Channel()
	{
		super();
		reset();
	}
	public void reset()
	{
		tag = -1;
		soundId = -1;
		streamId = -1;
		volume = 1;
		rate = 1;
		loopMode = 0;
		player = null;
	}
}
