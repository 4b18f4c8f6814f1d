/*
 * Plays the first puzzle by touch. Each test starts a GameRun and opens the menu card's puzzle,
 * keeping its board, its tile array and the level's answer. A tile's slot of -1 means it is at
 * home, and home is the board's position for the tile's index.
 */
package com.wellelia.fourpicsoneword.board;

import static com.wellelia.fourpicsoneword.GameRun.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameRun;
import com.wellelia.pixelengine.util.Vector2;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The puzzle played by touch: a wrong answer, the shuffle, the picture zoom. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	private GameRun game;
	private AnswerBoard board;
	private LetterTile[] tiles;
	private String answer;

	@Before
	public void openFirstPuzzle() {
		game = new GameRun();
		board = game.openBoard();
		tiles = field(board, "tiles");
		answer = GameController.currentLevel.answer;
	}

	@After
	public void stop() {
		game.stop();
	}

	/**
	 * True only when the tile has left its slot and has finished moving back to the exact home
	 * spot for its index.
	 */
	private boolean atHome(LetterTile tile) {
		Vector2 home = board.getTilePosition(tile.index);
		return tile.slot == -1 && tile.position.x == home.x && tile.position.y == home.y;
	}

	@Test
	public void wrongFullAnswerSendsTheLastTileHome() {
		// Reversing the answer gives a wrong full answer unless the answer reads the same both
		// ways, which the next assertion guards against.
		String wrong = new StringBuilder(answer).reverse().toString();
		assertNotEquals(answer, wrong);
		LetterTile last = null;
		for (char letter : wrong.toCharArray())
			last = game.placeTile(letter);
		LetterTile sent = last;
		// A full wrong word sends only the last tile home, so one fewer tile than the answer's
		// length stays in a slot and no victory screen opens.
		game.until(() -> atHome(sent));

		int inSlots = 0;
		for (LetterTile tile : tiles)
			if (tile.slot != -1) inSlots++;
		assertEquals(answer.length() - 1, inSlots);
		assertFalse(GameController.winScreen.isActive());
	}

	@Test
	public void tilesLieWithinTheView() {
		for (LetterTile tile : tiles)
			assertTrue(GameRun.onScreen(tile));
	}

	@Test
	public void shuffleMovesOnlyTheTilesAtHome() {
		LetterTile placed = game.placeTile(answer.charAt(0));
		// Waits for the placed tile to be enabled again, so the position read next is where it
		// rests in its slot.
		game.until(() -> placed.enabled);
		float x = placed.position.x, y = placed.position.y;
		int[] before = new int[tiles.length];
		for (int i = 0; i < tiles.length; i++)
			before[i] = tiles[i].index;

		game.tap(field(board, "shuffleButton"));
		// Passes once every other tile is back at home and the order of indexes differs from
		// before; an unchanged order keeps waiting until until() fails.
		game.until(() -> {
			int[] now = new int[tiles.length];
			boolean settled = true;
			for (int i = 0; i < tiles.length; i++) {
				now[i] = tiles[i].index;
				settled &= tiles[i] == placed || atHome(tiles[i]);
			}
			return settled && !Arrays.equals(before, now);
		});
		// The placed tile keeps slot 0 and its exact position through the shuffle.
		assertEquals(0, placed.slot);
		assertEquals(x, placed.position.x, 0f);
		assertEquals(y, placed.position.y, 0f);
	}

	@Test
	public void pictureZoomsAndComesBack() {
		PuzzleBoard pictures = field(GameController.boardView, "levelBoard");
		PictureFrame frame = pictures.slot0;
		float x = frame.position.x, y = frame.position.y, scale = frame.scale.getX();

		game.tap(frame);
		// Zooming ends with the frame at zoomTarget and scaled up; a second tap must bring back
		// its old place and scale, within 1e-5.
		game.until(() -> frame.active && frame.position.x == PuzzleBoard.zoomTarget.x && frame.position.y == PuzzleBoard.zoomTarget.y);
		assertTrue(frame.scale.getX() > scale);

		game.tap(frame);
		game.until(() -> frame.active && frame.position.x == x && frame.position.y == y);
		assertEquals(scale, frame.scale.getX(), 1e-5f);
	}
}
