/*
 * Checks that a string stored in the disk cache reads back unchanged, and that a read returns
 * rather than waits when the cache has no context to start from.
 */
package com.wellelia.pixelengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.wellelia.pixelengine.ObjectRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Strings kept in the disk cache, and reads when the cache cannot start. */
@RunWith(RobolectricTestRunner.class)
public class DiskBitmapCacheTest {

	@Test
	public void textLongerThanOneReadComesBackWhole() {
		ObjectRegistry.context = RuntimeEnvironment.getApplication();
		DiskBitmapCache cache = new DiskBitmapCache();
		// A key never stored reads as null.
		assertNull(cache.getString("promotionjson"));
		String text = "[" + "é".repeat(600) + "]";
		cache.putString("promotionjson", text);
		assertEquals(text, cache.getString("promotionjson"));
	}

	@Test
	public void readsEndWhenTheCacheCannotStart() throws InterruptedException {
		ObjectRegistry.context = null;
		DiskBitmapCache cache = new DiskBitmapCache();
		// Read on a daemon thread joined for at most five seconds, so a read that never ends fails
		// the test without holding up the run.
		Thread reader = new Thread(() -> cache.getString("promotionjson"));
		reader.setDaemon(true);
		reader.start();
		reader.join(5000);
		assertFalse(reader.isAlive());
	}
}
