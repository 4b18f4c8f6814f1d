/*
 * Compares the id literals held in ViewIds and ResourceIds with the generated R class and the
 * strings they name, so a changed resource table fails here and not at run time. The database
 * strings are checked only by their content: the create script must name GameSetting and the
 * delete script must hold DROP.
 */
package com.wellelia.fourpicsoneword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.wellelia.pixelengine.ResourceIds;
import com.wellelia.pixelengine.ViewIds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ids the code holds as literals resolve in the built resource table. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

	@Test
	public void literalIdsMatchTheResourceTable() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.id.myGlSurfaceView, ViewIds.myGlSurfaceView);
		assertEquals(R.id.adview, ViewIds.adview);
		assertEquals(R.id.ad_window, ViewIds.ad_window);
		assertEquals(R.id.ad_logo, ViewIds.ad_logo);
		// app_name is compared by its text, since the two ids only need to resolve to the same
		// string.
		assertEquals(context.getString(R.string.app_name), context.getString(ResourceIds.app_name));
		assertTrue(context.getString(ResourceIds.CreateGameDatabaseDefault).contains("GameSetting"));
		assertTrue(context.getString(ResourceIds.DeleteGameDatabaseDefault).contains("DROP"));
		assertEquals("", context.getString(ResourceIds.InitializeSettingDataDefault));
	}
}
