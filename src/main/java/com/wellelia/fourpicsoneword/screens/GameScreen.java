/*
 * Gameplay layer with a coin counter, level label, back button, answer board and puzzle board.
 * onResize creates and places these, and layoutSprites later repositions them without recreating
 * them. loadLevel prepares a level's letters, hands the level to both boards and refreshes the
 * counters. The back button reports code 0 to onUpdate, which routes leaving through the fade
 * layer, while the hardware back key leaves at once.
 */
package com.wellelia.fourpicsoneword.screens;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.R;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.layers.ManagedLayer;

public class GameScreen extends ManagedLayer {
	
	private com.wellelia.fourpicsoneword.board.PuzzleBoard levelBoard;
	public com.wellelia.fourpicsoneword.board.AnswerBoard board;

	private com.wellelia.fourpicsoneword.board.CoinDisplay coinCounter;

	private com.wellelia.fourpicsoneword.board.LevelLabel levelLabel;

	private ActionButton backButton;
	
	@Override
	public void show() {
		if (!isActive())
		{
			ObjectRegistry.layerManager.addLayer(this);
			// Refreshes on every new showing so coins and level number reflect changes made while
			// the layer was hidden.
			refreshLevelInfo();
		}
	}
	
	public void refreshLevelInfo() {
		// Skips when no player is chosen or onResize has not yet run; levelLabel is built in the
		// same onResize as coinCounter, so one check covers both.
		if (GameController.currentPlayer != null && coinCounter != null) {
			coinCounter.showCount(GameController.currentPlayer.getTotalCoins());

			// levelsComplete + 1 is shown as the level number.
			levelLabel.setLevel(GameController.currentPlayer.levelsComplete + 1);
			if (null != ObjectRegistry.analytics) {
				// Integer division groups levels by twenties. Example: levelsComplete 44 gives
				// 45/20 = 2, logged as "GameScreen Level:2x20"; levels 1 to 19 log 0.
				ObjectRegistry.analytics.logPageView("GameScreen Level:" + (GameController.currentPlayer.levelsComplete + 1)/20 + "x20");
			}
		}
	}
	
	@Override
	public void exit() {
		if (isActive()) {
			ObjectRegistry.layerManager.removeLayer(this);
			levelBoard.hideFlyFrames();
		}
	}

	@Override
	public void reset() {
	}
	
	public void resetBoard() {
		// Delegates to the puzzle board's exit sequence.
		levelBoard.launchExit();
	}
	
	public void loadLevel(Level level) {
		// Letters are loaded or generated first so both boards see the final tiles when they
		// receive the level.
		level.loadLetters();
		levelBoard.setPuzzle(level);
		board.setPuzzle(level);
		refreshLevelInfo();
	}

	@Override
	public void onUpdate(int code) {
		// The back button waits for the fade layer to finish before leaving, through
		// ExitCallback.
		if (code == 0) {
			// The callback is set before show so it is in place when the fade finishes.
			GameController.fadeLayer.setCallback(new ExitCallback(this));
			GameController.fadeLayer.show();
		}
	}
	
	@Override
	public void update() {
		nodes.updateAll();
	}
	
	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadFromArray("pic_bg",R.array.d256x256);
		ObjectRegistry.textureCache.loadFromArray("img1",R.array.d256x256);
		ObjectRegistry.textureCache.loadFromArray("pics_stack",R.array.d256x256);
		ObjectRegistry.textureCache.loadFromArray("answerbg", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("button_key", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("button_key_down", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("shuffle_icon", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("reveal_icon", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("trash_icon", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("powerup_button", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("powerup_button_down", R.array.d128x128);
		ObjectRegistry.textureCache.loadTexture("button_back_down");
		ObjectRegistry.textureCache.loadTexture("button_back_up");
		ObjectRegistry.textureCache.loadTexture("level_bg");
		ObjectRegistry.textureCache.loadTexture("coin_bg");
		ObjectRegistry.textureCache.loadFromArray("coin", R.array.d32x32);
		ObjectRegistry.textureCache.loadFromArray("coin_hd", R.array.d64x64);
		ObjectRegistry.textureCache.loadFromArray("facebook_button",R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("facebook_button_down", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("facebook_icon",R.array.d128x128);
	}

	@Override
	public void onResize() {
		
		float menuRowSize = GameController.letterRowHeight;
		coinCounter = new com.wellelia.fourpicsoneword.board.CoinDisplay();
		coinCounter.scale.set(1.4f);
		// Right-aligned with a gap of a quarter of its half width, and 0.45 of a letter row below
		// the top edge; layoutSprites repeats this formula.
		coinCounter.setPosition( ObjectRegistry.screenInfo.halfViewWidth - coinCounter.getScaledHalfWidth() * 1.25f, ObjectRegistry.screenInfo.halfViewHeight - menuRowSize * 0.45f);
		nodes.addEntity(coinCounter);
		
		levelLabel = new com.wellelia.fourpicsoneword.board.LevelLabel();
		levelLabel.scale.set(1.0f);
		levelLabel.setPosition(0, ObjectRegistry.screenInfo.halfViewHeight - levelLabel.getScaledHalfHeight() * 0.92f);
		nodes.addEntity(levelLabel);

		backButton = new ActionButton();
		Sprite[] images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_back_up"));
		// Slots 1 and 2 share the pressed sprite; slot 3 stays null.
		images[2] = images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_back_down"));
		backButton.setImages(images);
		// The 0 here is the code onUpdate checks to start leaving.
		backButton.setController(new ItemSelectListener(this, 0));
		backButton.scale.set(0.6f);
		backButton.setPosition( -ObjectRegistry.screenInfo.halfViewWidth + backButton.getScaledHalfWidth() * 1.2f, ObjectRegistry.screenInfo.halfViewHeight - menuRowSize * 0.45f);
		backButton.sound = SoundEffects.buttonSound;
		nodes.addEntity(backButton);

		board = new com.wellelia.fourpicsoneword.board.AnswerBoard();
		nodes.addEntity(board);
		levelBoard = new com.wellelia.fourpicsoneword.board.PuzzleBoard();
		nodes.addEntity(levelBoard);
		
	}
	
	/**
	 * Uses the same position formulas as onResize; it does nothing before onResize has created the
	 * boards.
	 */
	public void layoutSprites() {
		if (levelBoard != null) {
			float rowHeight = GameController.letterRowHeight;
			coinCounter.setPosition( ObjectRegistry.screenInfo.halfViewWidth - coinCounter.getScaledHalfWidth() * 1.25f, ObjectRegistry.screenInfo.halfViewHeight - rowHeight * 0.45f);
			levelLabel.setPosition( 0, ObjectRegistry.screenInfo.halfViewHeight - levelLabel.getScaledHalfHeight() * 0.92f);
			backButton.setPosition( -ObjectRegistry.screenInfo.halfViewWidth + backButton.getScaledHalfWidth() * 1.2f, ObjectRegistry.screenInfo.halfViewHeight - rowHeight * 0.45f);
			
			levelBoard.updateScale();
			board.updateScale();
		}
	}
	
	public void revealNewPictures() {
		levelBoard.scheduleReveal();
	}
	
	@Override
	public boolean onBackPressed() {
		// Leaves directly without the fade, and returns true to mark the key as handled.
		exit();
		GameController.mainMenu.show();
		return true;
	}
}
