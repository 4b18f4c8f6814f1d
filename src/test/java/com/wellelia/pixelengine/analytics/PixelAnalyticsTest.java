package com.wellelia.pixelengine.analytics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.flurry.android.f;
import com.google.a.a.a.aj;
import com.google.a.a.a.bf;
import com.wellelia.fourpicsoneword.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game's analytics reach Google Analytics and Flurry. */
@RunWith(RobolectricTestRunner.class)
public class PixelAnalyticsTest {

	@Test
	public void gameEventsReachBothTrackersUntilTheGameEnds() {
		int flurryEvents = f.getEvents().size();
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();

		String device = "Device: " + Build.PRODUCT;
		bf tracker = aj.a(game.get()).getDefaultTracker();
		assertEquals("YOUR_GA_TRACKING_ID", tracker.getTrackingId());
		List<String[]> events = tracker.events;
		assertArrayEquals(new String[] { "Android", device, "Android" }, events.get(events.size() - 1));
		assertEquals(device, f.getEvents().get(flurryEvents));

		game.pause().stop().destroy();
		assertTrue(tracker.isClosed());
		assertFalse(f.isSessionActive());
	}
}
