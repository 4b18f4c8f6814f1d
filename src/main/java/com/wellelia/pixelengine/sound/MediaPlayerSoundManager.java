/*
 * Plays sounds through Android MediaPlayer instances, one per sound. Looped sounds live in 20
 * Channel slots keyed by resource id. A slot with soundId -1 is free, and its player is created on
 * first start and reused after a pause. One-shot sounds go into a 20-entry ring of players, and
 * the player in a slot is stopped and released when the ring comes round to it again. silence and
 * pauseAll release players but leave the channel ids set, so resumeAll can restart the looped
 * sounds later.
 */
package com.wellelia.pixelengine.sound;

import android.content.Context;
import android.media.MediaPlayer;

public final class MediaPlayerSoundManager extends AbstractSoundManager
{
   /**
    * Size of both the channel array and the one-shot ring.
    */
   private static final int MAX_SOUND_MANAGER_CALLS = 20;
   private Channel[] channels;
   private MediaPlayer[] players;
   /**
    * Next ring slot for a one-shot sound, in the range 0..19. It advances only when
    * MediaPlayer.create succeeds, and wraps from 19 to 0.
    */
   private int nextIndex;

   public MediaPlayerSoundManager(Context ctx)
   {
      super(ctx);

      nextIndex = 0;
      players = new MediaPlayer[MAX_SOUND_MANAGER_CALLS];
      
      channels = new Channel[MAX_SOUND_MANAGER_CALLS];

      // Every slot gets a Channel up front, so the loops can read channels[i] fields directly.
      for (int i = 0; i < channels.length; i++)
      {
         channels[i] = new Channel();
      }
   }

   @Override
   public SoundRef getSound(int resourceId)
   {
      // Returns null when there is no context; the resource id is played directly, so no pool sound
      // id is loaded.
      SoundRef sound=null;
      
      if (context != null)
      {
         sound = new SoundRef();
         sound.resourceId = resourceId;
         sound.soundId=-1;
      }
      return sound;
   }

   @Override
   public final synchronized void pauseAll()
   {
      // stop and release all the single shot sound effects
      for(int i=0; i<players.length;i++)
      {
         if (players[i]!=null)
         {
            players[i].stop();
            players[i].release();
            players[i]=null;
         }
      }
      
      // Looped players are only paused, so they keep their position, and startChannel later calls
      // start on the same player.
      for (int i = 0; i < channels.length; i++)
      {
         if (channels[i]!=null && channels[i].player != null)
         {
            channels[i].player.pause();
         }
      }

   }

   @Override
   public final synchronized void resumeAll()
   {
      if (enabled)
      {
         for (int i = 0; i < channels.length; i++)
         {
            // Only channels that hold a sound are restarted. A channel whose player was released
            // by silence gets a new player in startChannel.
            if (channels[i]!=null && channels[i].soundId >= 0)
            {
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
         if (channels[i]!=null && channels[i].tag==id)
         {
            if(channels[i].player!=null)
            {
               channels[i].player.stop();
               channels[i].player.release();
            }
            channels[i].reset();
         }
      }
   }
   
   @Override
   public final void releaseAll()
   {
      for (int i = 0; i<channels.length; i++)
      {
         if (channels[i]!=null && channels[i].player != null)
         {
            channels[i].player.stop();
            channels[i].player.release();
            channels[i].player=null;
         }
         
         // reset also drops the player reference, which marks the channel free.
         channels[i].reset();
      }
      
      for(int i=0; i<players.length;i++)
      {
         if (players[i]!=null)
         {
            players[i].stop();
            players[i].release();
            players[i]=null;
         }
      }
   }

   @Override
   public final synchronized int playWithVolume(SoundRef sound, boolean looped, float volume, float rate)
   {
      Channel channel = null;
      Channel loopedChannel = null;

      if (looped)
      {
         // find a free channel and a channel already playing this sound
         for (int i = 0, count = channels.length; i < count; i++)
         {
            // The first free slot is remembered. The scan stops as soon as a slot already holding
            // this resource id is found, so a repeated loop reuses its channel instead of taking a
            // second one.
            if (loopedChannel == null && channels[i].soundId < 0)
            {
               loopedChannel = channels[i];
            }
            if (channel == null && channels[i].soundId == sound.resourceId)
            {
               channel = channels[i];
               break;
            }
         }
      }
      
      if (enabled)
      {
         if (looped)
         {
            if (channel!=null)
            {
               startChannel(channel);
            }
            else if (loopedChannel != null)
            {
               // loopedChannel is null if all 20 channels are in use; the sound is then not played.
               loopedChannel.soundId = sound.resourceId;
               loopedChannel.volume=volume;
               loopedChannel.loopMode=-1;               
               loopedChannel.rate=rate;
               
               startChannel(loopedChannel);
               
            }
         }
         else
         {
            // Ring example: with nextIndex 3, the player left in slot 3 by an earlier one-shot is
            // stopped and released before the new one takes its place.
            if(players[nextIndex]!=null)
            {
               players[nextIndex].stop();
               players[nextIndex].release();
               players[nextIndex]=null;
            }
            players[nextIndex]=MediaPlayer.create(context, sound.resourceId);
            // create returns null when the resource cannot be prepared, and the ring index then
            // stays where it is.
            if(players[nextIndex]!=null)
            {
               players[nextIndex].start();
               
               players[nextIndex].setVolume(volume,volume);
               
               nextIndex =  (nextIndex + 1) % MAX_SOUND_MANAGER_CALLS;
            }
         }
         
      }else
      {
         // remember the looped sound so it starts when sound is enabled again
         if (!enabled && looped && channel == null && loopedChannel != null)
         {
            loopedChannel.reset();
            loopedChannel.soundId = sound.resourceId;
            loopedChannel.volume=volume;
            loopedChannel.loopMode=-1;               
            loopedChannel.rate=rate;
         }
      }

      // No stream id is tracked here, so callers always get -1.
      return -1;
   }

   private synchronized void startChannel(Channel channel)
   {
      // A free channel cannot be started, and trying to start one throws an unchecked exception.
      if (channel.soundId < 0)
      {
         throw new NullPointerException("Invalid soundID to play");
      }

      // A null player means the channel is new or was silenced, so a player is created with the
      // stored loop mode and volume. Otherwise the paused player is resumed.
      if (channel.player==null)
      {
         channel.player = MediaPlayer.create(context, channel.soundId);
         channel.player.setLooping((channel.loopMode == -1) ? true : false);
         channel.player.setVolume(channel.volume, channel.volume);
         channel.player.start();
      }
      else
      {
         channel.player.start();
      }
   }

   /**
    * Frees every player; looped channels keep soundId, so resumeAll starts them again with new
    * players.
    */
   @Override
   protected final synchronized void silence()
   {
      for (int i = 0; i < channels.length; i++)
      {
         if (channels[i]!=null && channels[i].player != null)
         {
            channels[i].player.stop();
            channels[i].player.release();
            channels[i].player = null;
         }
      }
      
      // One-shot players are dropped entirely, so resumeAll does not restart them.
      for(int i=0; i<players.length;i++)
      {
         if (players[i]!=null)
         {
            players[i].stop();
            players[i].release();
            players[i]=null;
         }
      }
   }
}
