package com.wellelia.fourpicsoneword;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.chartboost.sdk.Chartboost;
import com.wellelia.fourpicsoneword.board.AnswerBoard;
import com.wellelia.fourpicsoneword.board.LetterTile;
import com.wellelia.fourpicsoneword.screens.VictoryScreen;
import com.wellelia.pixelengine.EngineBootstrap;
import com.wellelia.pixelengine.LoadState;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.util.Vector2;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** Starts the game as the phone does and plays it by touches and the back key. */
public class GameRun {
	public final ActivityController<MainActivity> activity;
	private final ShadowSurfaceView.FakeSurfaceHolder holder;

	/** Delivers the surface and window focus, then waits for the running main menu. */
	public GameRun() {
		// Statics outlive a test here, unlike a process: an earlier game loop would take this start's
		// onResume, an earlier menu is laid out again before the new one is built, and an
		// interstitial left showing would take the back key.
		try {
			// Both are private statics, so they are cleared through reflection.
			for (Field old : new Field[] { EngineBootstrap.class.getDeclaredField("gameLoop"),
					Chartboost.class.getDeclaredField("shared") }) {
				old.setAccessible(true);
				old.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		GameController.mainMenu = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		// Robolectric has no real surface; its fake holder lets the test call the surface
		// callbacks itself.
		holder = shadowOf(ObjectRegistry.glSurfaceView).getFakeSurfaceHolder();
		// Created before changed, as a real surface reports them; the size is the display's.
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		DisplayMetrics display = activity.get().getResources().getDisplayMetrics();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceChanged(holder, 1, display.widthPixels, display.heightPixels);
		// Window focus comes last; the wait below needs the loop running.
		activity.windowFocusChanged(true);
		until(() -> ObjectRegistry.gameLoop.state == LoadState.ReadyRunning);
	}

	/** Lets time pass for the engine threads and the main looper alike. */
	public void pass(long ms) {
		// Steps of 10 ms advance both the main looper's clock and real time for the engine
		// threads; pass(100) is 10 steps.
		for (long t = 0; t < ms; t += 10) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	public void until(BooleanSupplier done) {
		// At most 400 checks with 25 ms passes, about 10 s, before failing.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) pass(25);
		// Fails the test if the condition never held.
		assertTrue(done.getAsBoolean());
	}

	/** The node's place in the centred view, through its parents. */
	private static Vector2 place(SceneNode node) {
		Vector2 at = new Vector2();
		// Positions are relative to the parent, so they are summed up the chain until a null
		// parent.
		for (Object n = node; n != null; n = field(n, "parent")) {
			at.x += ((SceneNode) n).position.x;
			at.y += ((SceneNode) n).position.y;
		}
		return at;
	}

	/** Whether the node lies within the view's height. */
	public static boolean onScreen(SceneNode node) {
		// The view is centred on 0: with halfHeight 400, a node at y -350 with half height 60
		// reaches 410 and is off screen.
		return Math.abs(place(node).y) + node.getScaledHalfHeight() <= ObjectRegistry.screenInfo.halfHeight;
	}

	/** A finger down and up at the node's place on the screen, once the screen takes touches. */
	public void tap(SceneNode node) {
		// Input is ignored while touches are held, so waiting for release keeps the tap from being
		// lost.
		until(() -> !TouchManager.isConsumed());
		Vector2 at = place(node);
		// Centred coordinates shift by half the camera, then y is flipped for the screen; at.x -40
		// with half width 240 gives x 200.
		float x = ObjectRegistry.camera.getHalfWidth() + at.x, y = ObjectRegistry.camera.getHalfHeight() + at.y;
		touch(MotionEvent.ACTION_DOWN, x, ObjectRegistry.screenInfo.height - y);
		touch(MotionEvent.ACTION_UP, x, ObjectRegistry.screenInfo.height - y);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and event time are the same; the tap's length comes from the pass between the two
		// events.
		activity.get().onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// 100 ms for the game to handle the event before the next one.
		pass(100);
	}

	/** The back key, once the screen takes input (MainActivity ignores it while touches are held). */
	public void back() {
		until(() -> !TouchManager.isConsumed());
		activity.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pass(100);
	}

	/** Taps the menu's card and waits for its puzzle. */
	public AnswerBoard openBoard() {
		tap(field(GameController.mainMenu, "singleCard"));
		// Both conditions, so taps go to the puzzle and not to a fading menu.
		until(() -> GameController.boardView.isActive() && !GameController.mainMenu.isActive());
		return GameController.boardView.board;
	}

	/** Taps a tile at home that holds the letter into a slot of the open puzzle. */
	public LetterTile placeTile(char letter) {
		for (LetterTile tile : GameRun.<LetterTile[]>field(GameController.boardView.board, "tiles")) {
			// Only a tile at home and available; letters compare case-insensitively.
			if (tile.slot == -1 && tile.available && tile.getLetter().equalsIgnoreCase(String.valueOf(letter))) {
				tap(tile);
				// slot leaves -1 once the tile lands in a slot.
				until(() -> tile.slot != -1);
				return tile;
			}
		}
		throw new AssertionError("no tile at home for " + letter);
	}

	/** Taps the answer's letters into the slots of the open puzzle and waits for the victory screen. */
	public VictoryScreen typeAnswer() {
		for (char letter : GameController.currentLevel.answer.toCharArray())
			placeTile(letter);
		// A wrong answer fails here after the timeout.
		until(GameController.winScreen::isActive);
		return GameController.winScreen;
	}

	/** Taps the button once it has faded fully in. */
	public void tapWhenShown(ActionButton button) {
		// Alpha, the fourth colour value, must reach exactly 1.
		until(() -> button.color.values[3] == 1f);
		tap(button);
	}

	/** Taps the victory screen's Continue once it shows, and waits for the screen to go. */
	public void next() {
		VictoryScreen victory = GameController.winScreen;
		tapWhenShown(field(victory, "continueButton"));
		until(() -> !victory.isActive());
	}

	/** Stops the game's threads so the next test starts alone. */
	public void stop() {
		// Engine first, then the GL thread; threads left running would take the next test's
		// events.
		ObjectRegistry.bootstrap.stop();
		ObjectRegistry.glSurfaceView.onPause();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only a class's own fields, so superclasses are searched; a
		// subclass field hides a parent's of the same name.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
