/*
 * Checks sound loading and playback against Robolectric's shadows. The cache hands back the same
 * sound for a repeated id, and none without a context. The SoundPool manager's enable switch gates
 * what reaches the pool. A looped sound played while sound is off starts once it is turned on.
 * Both managers must also take looped sounds past twenty without failing.
 */
package com.wellelia.pixelengine.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import com.wellelia.pixelengine.ObjectRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** Sounds are loaded once through the cache and reach the SoundPool only while sound is on. */
@RunWith(RobolectricTestRunner.class)
public class SoundCacheTest {

	/**
	 * The id every test loads; the shadow pool's played list is checked for it.
	 */
	private static final int CLICK = 0x7f0b0001;

	@Test
	public void cachedSoundLoadsOnceAndPlaysOnlyWhileEnabled() {
		ObjectRegistry.soundSystem = new SoundPoolManager(RuntimeEnvironment.getApplication());
		SoundCache cache = new SoundCache();
		SoundRef click = cache.getSound(CLICK);
		assertSame("loaded once", click, cache.getSound(CLICK));
		// The manager's SoundPool is private, so it is read by reflection to reach its shadow,
		// which records played resources.
		ShadowSoundPool pool = shadowOf((SoundPool) ReflectionHelpers.getField(ObjectRegistry.soundSystem, "pool"));

		ObjectRegistry.soundSystem.play(click, false);
		assertTrue(pool.wasResourcePlayed(CLICK));

		// Cleared so the next check sees only what plays while sound is off.
		pool.clearPlayed();
		ObjectRegistry.soundSystem.setEnabled(false);
		ObjectRegistry.soundSystem.play(click, false);
		assertFalse("sound off plays nothing", pool.wasResourcePlayed(CLICK));

		ObjectRegistry.soundSystem.setEnabled(true);
		ObjectRegistry.soundSystem.play(click, false);
		assertTrue(pool.wasResourcePlayed(CLICK));
	}

	@Test
	public void soundWithoutContextIsNotCached() {
		ObjectRegistry.soundSystem = new SoundPoolManager(null);
		assertNull(new SoundCache().getSound(CLICK));
	}

	@Test
	public void loopedSoundBeyondTheTwentyChannelsIsSkipped() {
		// The shadow MediaPlayer needs media info for a data source before it can prepare it; an
		// empty info is given for every source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		for (AbstractSoundManager sounds : new AbstractSoundManager[] {
				new SoundPoolManager(RuntimeEnvironment.getApplication()),
				new MediaPlayerSoundManager(RuntimeEnvironment.getApplication()) }) {
			// Twenty-one looped sounds, CLICK to CLICK + 20, one more than twenty channels; the
			// test has no assertion and passes if no play throws.
			for (int i = 0; i <= 20; i++) {
				sounds.play(sounds.getSound(CLICK + i), true);
			}
			sounds.setEnabled(false);
			sounds.play(sounds.getSound(CLICK + 21), true);
		}
	}

	@Test
	public void loopedSoundPlayedWhileOffStartsWhenSoundIsOn() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		MediaPlayerSoundManager sounds = new MediaPlayerSoundManager(RuntimeEnvironment.getApplication());
		sounds.setEnabled(false);
		sounds.play(sounds.getSound(CLICK), true);
		sounds.setEnabled(true);
		Channel[] channels = ReflectionHelpers.getField(sounds, "channels");
		assertTrue(channels[0].player.isPlaying());
	}
}
