/*
 * Plays sounds through one Android SoundPool that allows up to 20 streams on the music stream.
 * getSound loads a resource into the pool and keeps the returned sample id. Looped sounds occupy
 * Channel slots that hold the sample id and the pool's stream id, so they can be paused and
 * resumed. One-shot stream ids are kept in a 20-entry ring only so they can be stopped.
 * playWithVolume returns the stream id, or -1 when nothing was started.
 */
package com.wellelia.pixelengine.sound;

import android.content.Context;
import android.media.SoundPool;

public class SoundPoolManager extends AbstractSoundManager
{
    /**
     * Used as the pool's maximum stream count and as the size of the channel array and the
     * one-shot ring.
     */
    private static final int MAX_SOUND_MANAGER_CALLS = 20;
    private SoundPool pool;
    private Channel[] channels;
    private int[] streamIds;
    private int nextIndex;

    public SoundPoolManager(Context ctx)
    {
        super(ctx);
        // The last argument is the sample-rate conversion quality, passed as 0.
        pool = new SoundPool(MAX_SOUND_MANAGER_CALLS,android.media.AudioManager.STREAM_MUSIC,0);
        channels = new Channel[MAX_SOUND_MANAGER_CALLS];
        streamIds = new int[MAX_SOUND_MANAGER_CALLS];
        nextIndex = 0;
        for (int i = 0, count = channels.length; i < count;i++ )
        {
            channels[i] = new Channel();
        }
    }
    @Override
    public SoundRef getSound(int resourceId)
    {
        SoundRef sound=null;
        if(context!=null)
        {
        	sound = new SoundRef();
        	sound.resourceId = resourceId;
        	// Loads into the pool; the sample id returned is stored as soundId and passed to play
        	// later.
        	sound.soundId = pool.load(context,resourceId,1);
        }
        return sound;
    }
    @Override
    public final synchronized void pauseAll()
    {
        // Looped streams are paused and keep their streamId, so resumeAll can call pool.resume on
        // them.
        for(int i=0,count=channels.length;i<count;i++)
        {
            if(channels[i].streamId!=-1)
            {
            	pool.pause(channels[i].streamId);
            }
        }
        // One-shot streams are stopped and forgotten rather than paused.
        for(int i=0,count=streamIds.length;i<count;i++)
        {
            if(streamIds[i]>0)
            {
            	pool.stop(streamIds[i]);
            	streamIds[i] = -1;
            }
        }
    }
    @Override
    public final synchronized void resumeAll()
    {
    	if(enabled)
    	{
	        for(int i=0,count=channels.length;i<count;i++)
	        {
	            if(channels[i].soundId>0)
	            {
	            	// startChannel resumes a paused stream, or plays a new one if silence cleared
	            	// the stream id.
	            	startChannel(channels[i]);
	            }
	        }
    	}
    }
    @Override
    public final void stopSound(int id)
    {
        for(int i=0;i<channels.length;i++)
        {
            // id is compared with the pool sample id stored in soundId.
            if(channels[i]!=null && channels[i].soundId==id)
            {
                if(channels[i].streamId!=-1)
                {
                	pool.stop(channels[i].streamId);
                }
                channels[i].reset();
            }
        }
    }
    @Override
    public final void releaseAll(){
        for(int i=0,count=channels.length;i<count;i++){
            if(channels[i]!=null && channels[i].soundId>-1){
                if(channels[i].streamId>-1)
                {
                	pool.stop(channels[i].streamId);
                }
                channels[i].reset();
            }
        }
        for(int i=0,count=streamIds.length;i<count;i++){
            if(streamIds[i]>-1){
            	pool.stop(streamIds[i]);
                streamIds[i]=-1;
            }
        }
    }
    @Override
    public final synchronized int playWithVolume(SoundRef sound,boolean looped,float volume,float rate)
    {
        Channel channel = null;
        Channel loopedChannel = null;
        
        int streamId=-1;
        if(looped)
        {
            for(int i=0,count=channels.length;i<count;i++)
            {
                // A free slot has soundId below zero, and the first one found is kept for a new
                // loop.
                if(loopedChannel==null && channels[i].soundId<0)
                {
                    loopedChannel = channels[i];
                }
                // Channels store the pool sample id as soundId, so the match uses sound.soundId.
                if(channel==null && channels[i].soundId==sound.soundId)
                {
                    channel = channels[i];
                    break;
                }
            }
        }
        
        if(enabled)
        {
        	if(looped)
        	{
        		if(channel!=null)
        		{
        			startChannel(channel);
        			streamId = channel.streamId;
        		}
        		else if(loopedChannel!=null)
        		{
        			// tag keeps the resource id while soundId holds the pool sample id.
        			loopedChannel.tag = sound.resourceId;
        			loopedChannel.soundId=sound.soundId;
        			loopedChannel.volume=volume;
        			loopedChannel.loopMode=-1;               
        			loopedChannel.rate=rate;
        			
        			startChannel(loopedChannel);
        			streamId = loopedChannel.streamId;
        		}
        	}
        	else
        	{
        		// Loop count 0 plays the sound once. The stream id goes into the ring and
        		// overwrites the entry in that slot without stopping its stream.
        		streamId = playStream(sound.soundId,volume,0,rate);
    			streamIds[nextIndex]=streamId;
    			// Example: nextIndex 19 becomes 20 % 20 = 0.
    			nextIndex = (++nextIndex)% MAX_SOUND_MANAGER_CALLS;
        	}
        }
        else if(!enabled)
        {
        	// While sound is disabled, the loop is only recorded, so resumeAll starts it once
        	// sound is enabled.
        	if(looped && channel==null && loopedChannel!=null)
        	{
        		loopedChannel.reset();
        		loopedChannel.tag = sound.resourceId;
        		loopedChannel.soundId=sound.soundId;
        		loopedChannel.volume=volume;
        		loopedChannel.loopMode=-1;               
        		loopedChannel.rate=rate;
        	}
        }
        return streamId;
    }
	private synchronized void startChannel(Channel channel)
	{
	    if(channel.soundId<0)
	    {
	        throw new NullPointerException("Invalid soundID to play");
	    }
	    
	    if(channel.streamId<0)
	    {
	    	// loopMode -1 is passed as SoundPool's loop count, which makes the stream loop
	    	// forever.
	    	channel.streamId = playStream(channel.soundId,channel.volume,channel.loopMode,channel.rate);
	    }
	    else
	    {
	    	pool.resume(channel.streamId);
	    }
	}
	private synchronized int playStream(int soundId,float volume,int loop, float rate)
	{
		// Left and right volume are the same and priority is 0. pool.play returns a stream id, or
		// 0 when it fails.
		return pool.play(soundId,volume,volume,0,loop,rate);
	}
	@Override
	protected final synchronized void silence()
	{
		for(int i=0,count=channels.length;i<count;i++)
	    {
	        if(channels[i].streamId!=-1)
	        {
	        	// streamId is cleared so the next startChannel plays a fresh stream instead of
	        	// resuming a stopped one.
	        	pool.stop(channels[i].streamId);
	        	channels[i].streamId = -1;
	        }
	    }
	    for(int i=0,count=streamIds.length;i<count;i++)
	    {
	        if(streamIds[i]>0)
	        {
	        	pool.stop(streamIds[i]);
	        	streamIds[i] = -1;
	        }
	    }
	}
}
