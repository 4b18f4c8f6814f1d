package com.wellelia.fourpicsoneword;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.sound.SoundRef;

public class SoundEffects {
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
	 * Each clip is loaded once, put in inputManager by resource id, then read back into the static
	 * fields.
	 */
	public static void loadSounds(){
		 ObjectRegistry.inputManager.put(R.raw.button, ObjectRegistry.soundSystem.load(R.raw.button));
		 ObjectRegistry.inputManager.put(R.raw.click, ObjectRegistry.soundSystem.load(R.raw.click));
		 ObjectRegistry.inputManager.put(R.raw.picflip, ObjectRegistry.soundSystem.load(R.raw.picflip));
		 ObjectRegistry.inputManager.put(R.raw.coin, ObjectRegistry.soundSystem.load(R.raw.coin));
		 ObjectRegistry.inputManager.put(R.raw.whoosh, ObjectRegistry.soundSystem.load(R.raw.whoosh));
    	 ObjectRegistry.inputManager.put(R.raw.whoosh2, ObjectRegistry.soundSystem.load(R.raw.whoosh2));
		 ObjectRegistry.inputManager.put(R.raw.whoosh3, ObjectRegistry.soundSystem.load(R.raw.whoosh3));
		 ObjectRegistry.inputManager.put(R.raw.harp, ObjectRegistry.soundSystem.load(R.raw.harp));
		 ObjectRegistry.inputManager.put(R.raw.chime, ObjectRegistry.soundSystem.load(R.raw.chime));
		 ObjectRegistry.inputManager.put(R.raw.shutter, ObjectRegistry.soundSystem.load(R.raw.shutter));
		 ObjectRegistry.inputManager.put(R.raw.win, ObjectRegistry.soundSystem.load(R.raw.win));
		 ObjectRegistry.inputManager.put(R.raw.wrong, ObjectRegistry.soundSystem.load(R.raw.wrong));

		 // These reads rely on the puts above, so the two lists must cover the same ids.
		 SoundEffects.buttonSound = ObjectRegistry.inputManager.get(R.raw.button);
		 SoundEffects.clickSound = ObjectRegistry.inputManager.get(R.raw.click);
		 SoundEffects.wrongSound = ObjectRegistry.inputManager.get(R.raw.wrong);
		 SoundEffects.winSound = ObjectRegistry.inputManager.get(R.raw.win);
		 SoundEffects.picflipSound = ObjectRegistry.inputManager.get(R.raw.picflip);
		 SoundEffects.coinSound = ObjectRegistry.inputManager.get(R.raw.coin);
		 SoundEffects.whooshSound = ObjectRegistry.inputManager.get(R.raw.whoosh);
		 SoundEffects.whoosh2Sound = ObjectRegistry.inputManager.get(R.raw.whoosh2);
		 SoundEffects.whoosh3Sound = ObjectRegistry.inputManager.get(R.raw.whoosh3);
		 SoundEffects.harpSound = ObjectRegistry.inputManager.get(R.raw.harp);
		 SoundEffects.chimeSound = ObjectRegistry.inputManager.get(R.raw.chime);
		 SoundEffects.shutterSound = ObjectRegistry.inputManager.get(R.raw.shutter);

	}

	public static void playWinSound(){
		ObjectRegistry.soundSystem.play(winSound, false, 1f, 1f);
	}
	
	public static void playCoinSound(){
		ObjectRegistry.soundSystem.play(coinSound, false, 1f, 1f);
	}

	/**
	 * Plays both sounds at once at full volume.
	 */
	public static void playClickAndWrongSounds(){
		ObjectRegistry.soundSystem.play(clickSound, false, 1f, 1f);
		ObjectRegistry.soundSystem.play(wrongSound, false, 1f, 1f);
	}
}
