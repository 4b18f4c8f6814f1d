/*
 * Checks the layer manager's order rules with layers that log each call by name: the last layer
 * added is the top that peek returns, updates run from the top down and draws from the bottom up,
 * a blocking top layer stops updates below it, and removing the top uncovers the layer beneath.
 */
package com.wellelia.pixelengine.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The layer stack the game loop updates and draws, and whose top takes the back key. */
@RunWith(RobolectricTestRunner.class)
public class LayerManagerTest {

	/**
	 * Static so each nested Layer can append to it; cleared before each phase so only that phase's
	 * calls are compared.
	 */
	static final List<String> calls = new ArrayList<String>();

	static class Layer extends ManagedLayer {
		final String name;
		Layer(String name) { this.name = name; }
		@Override public void update() { calls.add("update " + name); }
		@Override public void draw() { calls.add("draw " + name); }
		@Override public boolean onBackPressed() { calls.add("back " + name); return true; }
		@Override public void onLoadAssets() { }
		@Override public void onResize() { }
		@Override public void onUpdate(int delayMs) { }
	}

	@Test
	public void newestLayerIsUpdatedFirstDrawnLastAndTakesTheBackKey() {
		LayerManager manager = new LayerManager();
		Layer menu = new Layer("menu");
		Layer dialog = new Layer("dialog");
		manager.addLayer(menu);
		manager.addLayer(dialog);
		assertSame(dialog, manager.peek());

		calls.clear();
		manager.updateLayers();
		manager.drawLayers();
		manager.peek().onBackPressed();
		// Dialog was added after menu, so it is updated first and drawn last, over menu.
		assertEquals("[update dialog, update menu, draw menu, draw dialog, back dialog]", calls.toString());

		calls.clear();
		dialog.setBlocking(true);
		manager.updateLayers();
		assertEquals("a blocking top layer holds the ones beneath", "[update dialog]", calls.toString());

		manager.removeLayer(dialog);
		assertSame(menu, manager.peek());
	}
}
