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
		 ObjectRegistry.inputManager.putSound(R.raw.button, ObjectRegistry.soundSystem.getSound(R.raw.button));
		 ObjectRegistry.inputManager.putSound(R.raw.click, ObjectRegistry.soundSystem.getSound(R.raw.click));
		 ObjectRegistry.inputManager.putSound(R.raw.picflip, ObjectRegistry.soundSystem.getSound(R.raw.picflip));
		 ObjectRegistry.inputManager.putSound(R.raw.coin, ObjectRegistry.soundSystem.getSound(R.raw.coin));
		 ObjectRegistry.inputManager.putSound(R.raw.whoosh, ObjectRegistry.soundSystem.getSound(R.raw.whoosh));
    	 ObjectRegistry.inputManager.putSound(R.raw.whoosh2, ObjectRegistry.soundSystem.getSound(R.raw.whoosh2));
		 ObjectRegistry.inputManager.putSound(R.raw.whoosh3, ObjectRegistry.soundSystem.getSound(R.raw.whoosh3));
		 ObjectRegistry.inputManager.putSound(R.raw.harp, ObjectRegistry.soundSystem.getSound(R.raw.harp));
		 ObjectRegistry.inputManager.putSound(R.raw.chime, ObjectRegistry.soundSystem.getSound(R.raw.chime));
		 ObjectRegistry.inputManager.putSound(R.raw.shutter, ObjectRegistry.soundSystem.getSound(R.raw.shutter));
		 ObjectRegistry.inputManager.putSound(R.raw.win, ObjectRegistry.soundSystem.getSound(R.raw.win));
		 ObjectRegistry.inputManager.putSound(R.raw.wrong, ObjectRegistry.soundSystem.getSound(R.raw.wrong));

		 // These reads rely on the puts above, so the two lists must cover the same ids.
		 SoundEffects.buttonSound = ObjectRegistry.inputManager.getSound(R.raw.button);
		 SoundEffects.clickSound = ObjectRegistry.inputManager.getSound(R.raw.click);
		 SoundEffects.wrongSound = ObjectRegistry.inputManager.getSound(R.raw.wrong);
		 SoundEffects.winSound = ObjectRegistry.inputManager.getSound(R.raw.win);
		 SoundEffects.picflipSound = ObjectRegistry.inputManager.getSound(R.raw.picflip);
		 SoundEffects.coinSound = ObjectRegistry.inputManager.getSound(R.raw.coin);
		 SoundEffects.whooshSound = ObjectRegistry.inputManager.getSound(R.raw.whoosh);
		 SoundEffects.whoosh2Sound = ObjectRegistry.inputManager.getSound(R.raw.whoosh2);
		 SoundEffects.whoosh3Sound = ObjectRegistry.inputManager.getSound(R.raw.whoosh3);
		 SoundEffects.harpSound = ObjectRegistry.inputManager.getSound(R.raw.harp);
		 SoundEffects.chimeSound = ObjectRegistry.inputManager.getSound(R.raw.chime);
		 SoundEffects.shutterSound = ObjectRegistry.inputManager.getSound(R.raw.shutter);

	}

	public static void playWinSound(){
		ObjectRegistry.soundSystem.playWithVolume(winSound, false, 1f, 1f);
	}
	
	public static void playCoinSound(){
		ObjectRegistry.soundSystem.playWithVolume(coinSound, false, 1f, 1f);
	}

	/**
	 * Plays both sounds at once at full volume.
	 */
	public static void playClickAndWrongSounds(){
		ObjectRegistry.soundSystem.playWithVolume(clickSound, false, 1f, 1f);
		ObjectRegistry.soundSystem.playWithVolume(wrongSound, false, 1f, 1f);
	}
}
