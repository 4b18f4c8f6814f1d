package com.wellelia.pixelengine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.MainActivity;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ViewIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The banner and interstitial ads MainActivity sets up. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private MainActivity activity;

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	@Before
	public void startGame() throws Exception {
		// A fresh process: the once-only layout and the ad counter start over.
		setStatic(AdManager.class, "layoutApplied", false);
		setStatic(AdManager.class, "adShrunk", false);
		setStatic(GameController.class, "adCounter", 0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void bannerGoesIntoTheAdLayoutAndTheGameViewMakesRoomForIt() throws Exception {
		assertSame(AdManager.adView, ((ViewGroup) activity.findViewById(ViewIds.adview)).getChildAt(0));
		View game = activity.findViewById(ViewIds.myGlSurfaceView);
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);

		// What the main menu does when it is shown.
		AdManager.applyAdLayout();
		for (int i = 0; i < 100 && game.getHeight() != screen.y - AdManager.adView.getHeight(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(AdManager.adView.getHeight() > 0);
		assertEquals(screen.y - AdManager.adView.getHeight(), game.getHeight());
	}

	@Test
	public void interstitialShowsOnEveryFifthQualifyingCallBelowThirtyLevels() {
		LetterBank player = new LetterBank();
		GameController.sessions = new ArrayList<LetterBank>(Arrays.asList(player));
		Chartboost chartboost = Chartboost.sharedChartboost();
		int shown = chartboost.getShownCount();

		player.hintCount = 11;
		for (int call = 1; call <= 6; call++) {
			GameController.maybeShowAd();
		}
		assertEquals(shown, chartboost.getShownCount());

		player.hintCount = 12;
		List<Integer> showingCalls = new ArrayList<Integer>();
		for (int call = 1; call <= 11; call++) {
			shown = chartboost.getShownCount();
			GameController.maybeShowAd();
			if (chartboost.getShownCount() > shown) {
				showingCalls.add(call);
			}
		}
		assertEquals(Arrays.asList(1, 6, 11), showingCalls);
	}
}
