/*
 * Starts the game once and checks that its start-up analytics reach both Google Analytics and
 * Flurry, with the device label built from Build.PRODUCT.
 */
package com.wellelia.pixelengine.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.Tracker;
import com.wellelia.fourpicsoneword.GameRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's analytics reach Google Analytics and Flurry. */
@RunWith(RobolectricTestRunner.class)
public class PixelAnalyticsTest {

	@Test
	public void gameEventsReachBothTrackers() {
		// Flurry's event list is global, so its size before the run marks where this run's events
		// begin.
		int flurryEvents = FlurryAgent.getEvents().size();
		GameRun run = new GameRun();
		try {
			String device = "Device: " + Build.PRODUCT;
			Tracker tracker = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(run.activity.get()).getDefaultTracker();
			assertEquals("YOUR_GA_TRACKING_ID", tracker.getTrackingId());
			// Looks for a tracked event whose three fields are Android, the device label and
			// Android.
			assertTrue(tracker.events.stream().anyMatch(
					event -> Arrays.equals(new String[] { "Android", device, "Android" }, event)));
			assertEquals(device, FlurryAgent.getEvents().get(flurryEvents));
		} finally {
			// Stops the game even when an assertion fails.
			run.stop();
		}
	}
}
