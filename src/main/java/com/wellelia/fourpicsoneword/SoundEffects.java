/*
 * Loads the game's sound clips and keeps them in static fields for the rest of the code.
 * loadSounds is called from GameLoadingScreen.onPreload. It fetches each raw resource from
 * soundSystem into soundCache, then fills the fields from the cache. The play helpers and callers
 * such as FacebookShareListener use those fields, so the fields hold clips only after loadSounds
 * has run.
 */
package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.sound.SoundRef;

public class SoundEffects {
	/**
	 * Twelve handles, one per raw resource loaded below; each stays null until loadSounds assigns
	 * it.
	 */
	public static SoundRef winSound;
	public static SoundRef buttonSound;
	public static SoundRef clickSound;
	public static SoundRef picflipSound;
	public static SoundRef coinSound;
	public static SoundRef wrongSound;
	public static SoundRef whooshSound;
	public static SoundRef whoosh2Sound;
	public static SoundRef whoosh3Sound;
	public static SoundRef harpSound;
	public static SoundRef chimeSound;
	public static SoundRef shutterSound;

	/**
	 * Each clip is loaded once, put in soundCache by resource id, then read back into the static
	 * fields.
	 */
	public static void loadSounds(){
		 // The cache puts run in a different order from the field reads below, which does no harm
		 // because every read is keyed by resource id.
		 ObjectRegistry.soundCache.putSound(R.raw.button, ObjectRegistry.soundSystem.getSound(R.raw.button));
		 ObjectRegistry.soundCache.putSound(R.raw.click, ObjectRegistry.soundSystem.getSound(R.raw.click));
		 ObjectRegistry.soundCache.putSound(R.raw.picflip, ObjectRegistry.soundSystem.getSound(R.raw.picflip));
		 ObjectRegistry.soundCache.putSound(R.raw.coin, ObjectRegistry.soundSystem.getSound(R.raw.coin));
		 ObjectRegistry.soundCache.putSound(R.raw.whoosh, ObjectRegistry.soundSystem.getSound(R.raw.whoosh));
    	 ObjectRegistry.soundCache.putSound(R.raw.whoosh2, ObjectRegistry.soundSystem.getSound(R.raw.whoosh2));
		 ObjectRegistry.soundCache.putSound(R.raw.whoosh3, ObjectRegistry.soundSystem.getSound(R.raw.whoosh3));
		 ObjectRegistry.soundCache.putSound(R.raw.harp, ObjectRegistry.soundSystem.getSound(R.raw.harp));
		 ObjectRegistry.soundCache.putSound(R.raw.chime, ObjectRegistry.soundSystem.getSound(R.raw.chime));
		 ObjectRegistry.soundCache.putSound(R.raw.shutter, ObjectRegistry.soundSystem.getSound(R.raw.shutter));
		 ObjectRegistry.soundCache.putSound(R.raw.win, ObjectRegistry.soundSystem.getSound(R.raw.win));
		 ObjectRegistry.soundCache.putSound(R.raw.wrong, ObjectRegistry.soundSystem.getSound(R.raw.wrong));

		 // Reading back through soundCache.getSound, rather than keeping the getSound results,
		 // means the fields hold whatever the cache stores under each id.
		 SoundEffects.buttonSound = ObjectRegistry.soundCache.getSound(R.raw.button);
		 SoundEffects.clickSound = ObjectRegistry.soundCache.getSound(R.raw.click);
		 SoundEffects.wrongSound = ObjectRegistry.soundCache.getSound(R.raw.wrong);
		 SoundEffects.winSound = ObjectRegistry.soundCache.getSound(R.raw.win);
		 SoundEffects.picflipSound = ObjectRegistry.soundCache.getSound(R.raw.picflip);
		 SoundEffects.coinSound = ObjectRegistry.soundCache.getSound(R.raw.coin);
		 SoundEffects.whooshSound = ObjectRegistry.soundCache.getSound(R.raw.whoosh);
		 SoundEffects.whoosh2Sound = ObjectRegistry.soundCache.getSound(R.raw.whoosh2);
		 SoundEffects.whoosh3Sound = ObjectRegistry.soundCache.getSound(R.raw.whoosh3);
		 SoundEffects.harpSound = ObjectRegistry.soundCache.getSound(R.raw.harp);
		 SoundEffects.chimeSound = ObjectRegistry.soundCache.getSound(R.raw.chime);
		 SoundEffects.shutterSound = ObjectRegistry.soundCache.getSound(R.raw.shutter);

	}

	/**
	 * Passes the clip with false and 1f, 1f, the same arguments every helper here uses.
	 */
	public static void playWinSound(){
		ObjectRegistry.soundSystem.playWithVolume(winSound, false, 1f, 1f);
	}
	
	public static void playCoinSound(){
		ObjectRegistry.soundSystem.playWithVolume(coinSound, false, 1f, 1f);
	}

	/**
	 * Both clips are started from one call, one right after the other, with no wait between them.
	 */
	public static void playClickAndWrongSounds(){
		ObjectRegistry.soundSystem.playWithVolume(clickSound, false, 1f, 1f);
		ObjectRegistry.soundSystem.playWithVolume(wrongSound, false, 1f, 1f);
	}
}
