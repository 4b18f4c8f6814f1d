package com.wellelia.fourpicsoneword.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.MainActivity;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.Vector2;
import com.wellelia.pixelengine.util.Vector3;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** The puzzle screen played by touch: answer, wrong answer, shuffle, zoom. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	private ActivityController<MainActivity> activity;
	private AnswerBoard board;
	private String answer;

	@Before
	public void openFirstPuzzle() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(ObjectRegistry.glSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceChanged(holder, 1, 320, 470);
		activity.windowFocusChanged(true);
		waitUntil(() -> GameController.layoutManager != null && GameController.layoutManager.isActive());

		tap(find(GameController.layoutManager.input, QuestionScreen.class).get(0).position);
		waitUntil(() -> GameController.boardView.isActive() && !GameController.tweenQueue.isActive());
		board = GameController.boardView.board;
		answer = GameController.currentLevel.answer;
	}

	@After
	public void stopGame() {
		ObjectRegistry.gameScreen.stop();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(ObjectRegistry.glSurfaceView).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceDestroyed(holder);
	}

	@Test
	public void tappingTheAnswerIntoTheSlotsOpensTheVictoryScreen() throws Exception {
		for (char c : answer.toCharArray())
			place(homeTile(c));
		waitUntil(() -> GameController.winScreen.isActive());
	}

	@Test
	public void wrongFullAnswerSendsTheLastTileHome() throws Exception {
		String wrong = new StringBuilder(answer).reverse().toString();
		assertFalse(wrong.equals(answer));
		LetterTile last = null;
		for (char c : wrong.toCharArray())
			place(last = homeTile(c));
		LetterTile sent = last;
		Vector2 home = board.getTilePosition(sent.index);
		waitUntil(() -> sent.slot == -1 && sent.position.x == home.x && sent.position.y == home.y);

		int inSlots = 0;
		for (LetterTile t : tiles())
			if (t.slot != -1) inSlots++;
		assertEquals(answer.length() - 1, inSlots);
		assertFalse(GameController.winScreen.isActive());
	}

	@Test
	public void shuffleMovesOnlyTheTilesAtHome() throws Exception {
		LetterTile placed = homeTile(answer.charAt(0));
		place(placed);
		waitUntil(() -> placed.enabled);
		float x = placed.position.x, y = placed.position.y;
		List<Integer> before = new ArrayList<>();
		for (LetterTile t : tiles())
			before.add(t.index);

		// The shuffle button stands in the seventh column of the upper tile row.
		Vector2 c5 = board.getTilePosition(4), c6 = board.getTilePosition(5);
		tap(new Vector2(2 * c6.x - c5.x, c6.y));
		waitUntil(() -> {
			List<Integer> now = new ArrayList<>();
			boolean settled = true;
			for (LetterTile t : tiles()) {
				now.add(t.index);
				Vector2 home = board.getTilePosition(t.index);
				settled &= t.slot != -1 || (t.position.x == home.x && t.position.y == home.y);
			}
			return settled && !now.equals(before);
		});
		assertEquals(0, placed.slot);
		assertEquals(x, placed.position.x, 0f);
		assertEquals(y, placed.position.y, 0f);
	}

	@Test
	public void pictureZoomsAndComesBack() throws Exception {
		PictureFrame frame = find(GameController.boardView.input, PuzzleBoard.class).get(0).slot0;
		float x = frame.position.x, y = frame.position.y, scale = frame.scale.getX();

		tap(frame.position);
		waitUntil(() -> frame.active && frame.position.x == PuzzleBoard.stackOrigin.x && frame.position.y == PuzzleBoard.stackOrigin.y);
		assertTrue(frame.scale.getX() > scale);

		tap(frame.position);
		waitUntil(() -> frame.active && frame.position.x == x && frame.position.y == y);
		assertEquals(scale, frame.scale.getX(), 1e-5f);
	}

	private List<LetterTile> tiles() {
		return find(board.tileGroup, LetterTile.class);
	}

	private LetterTile homeTile(char letter) {
		for (LetterTile t : tiles())
			if (t.slot == -1 && t.available && t.getLetter().equalsIgnoreCase(letter + ""))
				return t;
		throw new AssertionError("no tile at home for " + letter);
	}

	private void place(LetterTile tile) throws Exception {
		tap(tile.position);
		waitUntil(() -> tile.slot != -1);
	}

	private static <T> List<T> find(SceneLayer layer, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (ListNode n = layer.entities.getHead(); n != null; n = n.next)
			if (type.isInstance(n.value)) found.add(type.cast(n.value));
		return found;
	}

	private void tap(Vector3 at) throws Exception {
		tap(new Vector2(at.x, at.y));
	}

	/** A tap at a world point: screen x from the left, y from the top, the world origin at the centre. */
	private void tap(Vector2 at) throws Exception {
		waitUntil(() -> !TouchManager.isConsumed());
		float x = at.x + ObjectRegistry.textureManager.halfWidth, y = ObjectRegistry.textureManager.halfHeight - at.y;
		activity.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(4);
		activity.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		frames(4);
	}

	private static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
	}

	private static void waitUntil(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 800 && !condition.getAsBoolean(); i++)
			frames(1);
		assertTrue(condition.getAsBoolean());
	}
}
