/*
 * Checks the ads MainActivity sets up: where the banner goes in the layout and how often
 * interstitials show. AdManager and GameController keep this state in private statics that outlast
 * a test in the same JVM. The Before hook therefore resets them by reflection before each GameRun
 * starts.
 */
package com.wellelia.pixelengine.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.MainActivity;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.pixelengine.ViewIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner and interstitial ads MainActivity sets up. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	private GameRun run;

	/**
	 * Writes a private static field; the target is null because the field is static.
	 */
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
		run = new GameRun();
	}

	@After
	public void stopGame() {
		run.stop();
	}

	@Test
	public void bannerGoesIntoTheAdLayoutAndTheGameViewMakesRoomForIt() {
		MainActivity activity = run.activity.get();
		assertSame(AdManager.adView, ((ViewGroup) activity.findViewById(ViewIds.adview)).getChildAt(0));
		View game = activity.findViewById(ViewIds.myGlSurfaceView);
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);

		// The main menu, once shown, lays the ad out; the game view shrinks when the banner loads.
		run.until(() -> AdManager.adView.getHeight() > 0
				&& game.getHeight() == screen.y - AdManager.adView.getHeight());
	}

	@Test
	public void interstitialShowsOnEveryFifthQualifyingCallBelowThirtyLevels() {
		LetterBank player = GameController.players.get(0);
		Chartboost chartboost = Chartboost.sharedChartboost();
		int shown = chartboost.getShownCount();

		// At 11 completed levels, no call shows an interstitial, even six in a row.
		player.levelsComplete = 11;
		for (int call = 1; call <= 6; call++) {
			GameController.maybeShowAd();
		}
		assertEquals(shown, chartboost.getShownCount());

		// At 12 levels calls 1, 6 and 11 show one: the first qualifying call, then every fifth
		// after it.
		player.levelsComplete = 12;
		List<Integer> showingCalls = new ArrayList<Integer>();
		for (int call = 1; call <= 11; call++) {
			// The count before and after each call shows which calls showed an ad.
			shown = chartboost.getShownCount();
			GameController.maybeShowAd();
			if (chartboost.getShownCount() > shown) {
				showingCalls.add(call);
			}
		}
		assertEquals(Arrays.asList(1, 6, 11), showingCalls);
	}
}
