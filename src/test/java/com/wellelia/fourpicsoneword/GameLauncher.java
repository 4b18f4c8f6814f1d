package com.wellelia.fourpicsoneword;

import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game here, as the phone would, and prints what the main menu holds: the host's part
 * (surface, window focus, time) is done by GameRun. Not a test; run it with
 * {@code mvn -B test -Dtest=GameLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
	@Test
	public void start() {
		GameRun game = new GameRun();
		System.out.println("Main menu is up. Layers, top first:");
		// The layer manager's private list, read by reflection; the head is the topmost layer.
		PooledObjectList layers = GameRun.field(ObjectRegistry.layerManager, "layers");
		for (ListNode node = layers.getHead(); node != null; node = node.next)
			System.out.println("  " + node.value.getClass().getSimpleName());
		LetterBank player = GameController.currentPlayer;
		// The menu's card shows the level as levels cleared + 1.
		System.out.println("Profile " + player.label + ": level " + (player.levelsComplete + 1)
				+ ", coins " + player.getTotalCoins());
		// Stops the engine threads, as the tests do, so they do not outlive the run.
		game.stop();
	}
}
