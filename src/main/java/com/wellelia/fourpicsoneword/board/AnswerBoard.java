/*
 * Builds and runs the word-entry board: twelve LetterTile objects in two rows of six, a row of
 * answer slots with a reveal button and, when GameController.inviteEnabled, a second button, plus
 * shuffle and clear buttons in a seventh column. setPuzzle must run before tiles are tapped, since
 * it creates typedLetters and the other per-slot arrays and hands each tile this board. The tiles
 * and the button callbacks in this package call back into it: LetterTile writes typedLetters, and
 * a tile's finished move on a full board triggers checkAnswer, which reports a win to
 * GameController or sends the last tapped tile home.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameCircleSync;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.ui.TouchState;
import com.wellelia.pixelengine.util.RandomUtils;
import com.wellelia.pixelengine.util.Vector2;

public class AnswerBoard extends Component{
	private float boardWidth;
	/**
	 * Upper bound on the board's height, 32% of the screen height; tileSize is shrunk so that 3.5
	 * tile sizes fit inside it.
	 */
	private float maxTileSize;
	/**
	 * Cells in the answer row: one per letter, one for the reveal button, and one more when the
	 * invite button is shown; set in layoutAnswerSlots and read by getSlotPosition.
	 */
	private int slotCount;
	private float rowWidth;
	/**
	 * Scale of the answer row; equals tileScale when the row fits, otherwise a smaller factor.
	 * LetterTile animates toward it when moving into a slot.
	 */
	public float rowScale;

	SceneLayer tileGroup = new SceneLayer();
	/**
	 * The same twelve tiles are reused for each puzzle; setPuzzle reads the first twelve entries
	 * of puzzle.letters.
	 */
	private LetterTile[] tiles = new LetterTile[12];
	
	private Component[] answerBackgrounds;
	/**
	 * Letter placed in each answer slot, or null when empty; LetterTile writes and clears entries
	 * as tiles move.
	 */
	protected String[] typedLetters;
	/**
	 * Marks slots filled by revealLetter so later reveals pick another slot.
	 */
	private boolean[] revealedSlots;
	private int answerLength;
	private Level puzzle;
	
	private ActionButton revealButton;
	private Component revealIcon;
	private ActionButton facebookButton;
	private Component facebookIcon;
	
	private float tileSize;
	public float tileScale;
	
	private ActionButton shuffleButton;
	private Component shuffleIcon;
	private ActionButton clearButton;
	private Component clearIcon;
	
	/**
	 * Last tile tapped into a slot; checkAnswer sends it home when a full answer is wrong.
	 */
	protected LetterTile selectedTile;
	
	private int letterRevealCount;
	private int clearWrongCount;
	
	private int shuffleCount;
	
	public AnswerBoard() {
		
		boardWidth = ObjectRegistry.screenInfo.width;
		maxTileSize = ObjectRegistry.screenInfo.height * 0.32f;
		
		for(int i=0;i<tiles.length;i++){
			tiles[i] = new LetterTile();
			tileGroup.addEntity(tiles[i]);
		}

		answerLength = 0;
		
		revealButton = new ActionButton();
		
		Sprite[] images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button"));
		images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button_down"));
		images[2] = images[1];
		revealButton.setImages(images);		
		revealButton.sound = SoundEffects.buttonSound;
		
		revealButton.setController(new HintPowerupAction(this));
		tileGroup.addEntity(revealButton);
		
		Sprite sprite = ObjectRegistry.spriteFactory.createFromName("reveal_icon");
		revealIcon = new Component();
		revealIcon.setSprite(sprite);
		tileGroup.addEntity(revealIcon);
		
		if (GameController.inviteEnabled) {
			facebookButton = new ActionButton();
			
			images = new Sprite[4];
			images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button"));
			images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button_down"));
			images[2] = images[1];
			facebookButton.setImages(images);		
			facebookButton.sound = SoundEffects.buttonSound;
			
			facebookButton.setController(new FacebookAction(this));
			tileGroup.addEntity(facebookButton);
			
			sprite = ObjectRegistry.spriteFactory.createFromName("facebook_icon");
			facebookIcon = new Component();
			facebookIcon.setSprite(sprite);
			facebookIcon.scale.set(0.83f);
			facebookButton.addChild(facebookIcon);
		}
		
		// At 720x1280, tileSize is 100 and 3.5 times that (350) fits within 409.6. At 1280x720 it
		// would be 177.8, and 3.5 times that exceeds 230.4, so it drops to about 65.8.
		tileSize = boardWidth / 7.2f;
		tileScale = tileSize / images[0].getWidth();
		
		if(tileSize * 3.5f > maxTileSize) {
			tileSize = maxTileSize / 3.5f;
			tileScale = tileSize / images[0].getWidth();
		}
		
		shuffleButton = new ActionButton();
		
		images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button"));
		images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button_down"));
		images[2] = images[1];
		shuffleButton.setImages(images);	
		shuffleButton.sound = SoundEffects.whoosh3Sound;
		shuffleButton.scale.set(tileScale);
		
		shuffleButton.setController(new ShuffleAction(this));
		tileGroup.addEntity(shuffleButton);
		
		float boardVisibleMargin = GameController.viewBottom;
		// Same y as the top tile row in getTilePosition, so the shuffle button lines up with it;
		// the clear button sits one row lower, matching the bottom row.
		float shuffleY = boardVisibleMargin + tileSize * 1.7f;
		float marginLeftX = -boardWidth / 2f;
		
		// seventh column, to the right of the first tile row
		float shuffleX = (2 * 7.0f - 1) * boardWidth / 14f + marginLeftX;
		shuffleButton.setPosition(shuffleX, shuffleY);
		
		sprite = ObjectRegistry.spriteFactory.createFromName("shuffle_icon");
		shuffleIcon = new Component();
		shuffleIcon.setSprite(sprite);
		shuffleIcon.setPosition(shuffleButton.position);
		shuffleIcon.scale.set(shuffleButton.scale.getX());
		tileGroup.addEntity(shuffleIcon);
		
		// CLEAR ANSWER BUTTON
		clearButton = new ActionButton();
		
		images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button"));
		images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("powerup_button_down"));
		images[2] = images[1];
		clearButton.setImages(images);	
		clearButton.sound = SoundEffects.buttonSound;
		clearButton.scale.set(tileScale);
		
		clearButton.setController(new ClearAnswerAction(this));
		clearButton.setPosition(shuffleX, shuffleY - tileSize / 0.9f);
		tileGroup.addEntity(clearButton);
		
		sprite = ObjectRegistry.spriteFactory.createFromName("trash_icon");
		clearIcon = new Component();
		clearIcon.setSprite(sprite);
		clearIcon.setPosition(clearButton.position);
		clearIcon.scale.set(clearButton.scale.getX());
		tileGroup.addEntity(clearIcon);
	}
	
	/**
	 * Recomputes the tile size for the current screen in the same way as the constructor and moves
	 * the shuffle and clear buttons; tiles and answer slots are not moved here.
	 */
	public void updateScale(){
		boardWidth = ObjectRegistry.screenInfo.width;
		maxTileSize = ObjectRegistry.screenInfo.height * 0.32f;
		
		tileSize = boardWidth / 7.2f;
		tileScale = tileSize / revealButton.getSprite().getWidth();
		
		if(tileSize * 3.5f > maxTileSize) {
			tileSize = maxTileSize / 3.5f;
			tileScale = tileSize / revealButton.getSprite().getWidth();
		}
		
		shuffleButton.scale.set(tileScale);
		
		float boardVisibleMargin = GameController.viewBottom;
		float shuffleY = boardVisibleMargin + tileSize * 1.7f;
		float marginLeftX = -boardWidth / 2f;
		
		float shuffleX = (2 * 7.0f - 1) * boardWidth / 14f + marginLeftX;
		shuffleButton.setPosition(shuffleX, shuffleY);
		shuffleIcon.setPosition(shuffleButton.position);
		shuffleIcon.scale.set(shuffleButton.scale.getX());
		
		clearButton.scale.set(tileScale);
		float clearY = shuffleY - tileSize / 0.9f;
		clearButton.setPosition(shuffleX, clearY);
		clearIcon.setPosition(clearButton.position);
		clearIcon.scale.set(clearButton.scale.getX());
	}
	
	@Override
	public void update() {
		tileGroup.updateAll();
	}

	@Override
	public void draw(){
		// Slot backgrounds are drawn before tileGroup, so tiles in slots appear over them;
		// answerLength is 0 until setPuzzle, so the loop skips the still-null array before then.
		for(int i=0;i<answerLength;i++){
			if(answerBackgrounds[i] != null) answerBackgrounds[i].draw();
		}
		tileGroup.drawAll();
	}
	
	/**
	 * Resets the board for a new puzzle. Tile indices must be set before layoutTiles reads them,
	 * and answerBackgrounds must exist before layoutAnswerSlots positions them.
	 */
	public void setPuzzle(Level puzzle){
		this.puzzle = puzzle;
		answerLength = puzzle.answer.length();
		selectedTile = null;
		
		// Undoes the disabling and the 0.6 fade applied by clearWrongLetters; stopping actions
		// first keeps an unfinished fade from overwriting the restored alpha.
		clearButton.setEnabled(true);
		clearButton.actions.stopAll();
		clearButton.color.values[3] = 1f;
		clearIcon.actions.stopAll();
		clearIcon.color.values[3] = 1f;
		
		for(int i=0;i<tiles.length;i++){
			// Each tile's home index starts equal to its letter position, so letters appear in
			// puzzle order until shuffled.
			char c = puzzle.letters[i];
			String letter = c + "";
			
			LetterTile tile = tiles[i];
			tile.reset();
			tile.setBoard(this);
			tile.scale.set(tileScale);
			tile.setLetter(letter);
			tile.index = i;
		}
		layoutTiles();
		
		answerBackgrounds = new Component[answerLength];
		typedLetters = new String[answerLength];
		revealedSlots = new boolean[answerLength];
		for(int i=0;i<answerLength;i++){
			Sprite sprite = ObjectRegistry.spriteFactory.createFromName("answerbg");
			Component comp = new Component();
			comp.setSprite(sprite);
			answerBackgrounds[i] = comp;
		}
		layoutAnswerSlots();
		
		letterRevealCount = 0;
		clearWrongCount = 0;
		shuffleCount = 0;
	}
	
	public void layoutAnswerSlots(){
		// One cell per letter plus one for the reveal button, and one more for the invite button
		// while the current player has not shared the word.
		slotCount = 1 + answerLength;
		if (GameController.inviteEnabled && !GameController.currentPlayer.wordShared)
			slotCount++;

		rowWidth = tileSize * slotCount;
		rowScale = tileScale;
		// When the row is too wide, rowScale briefly holds a cell width in pixels. For example,
		// width 720, nine cells and tileSize 100 give rowWidth 900, so each cell becomes 76 and
		// rowWidth 684; the loop below turns 76 into a scale.
		if(rowWidth > boardWidth){
			rowScale = 0.95f * boardWidth / slotCount;
			rowWidth = rowScale * slotCount;
		}
		
		for(int i=0;i<answerLength;i++){
			Component comp = answerBackgrounds[i];
			
			Vector2 p = getSlotPosition(i);
			comp.setPosition(p.x, p.y);
			
			if (i == 0 && rowScale != tileScale){
				// Converts the target width into a scale factor using the first background's
				// width; this happens only once, when i is 0.
				rowScale /= answerBackgrounds[0].getWidth();
			}
			
			comp.scale.set(rowScale);
		}
		

		
		// The reveal button takes the cell right after the last letter; the invite button, when
		// enabled, takes the next one and is hidden if the word was already shared.
		Vector2 p = getSlotPosition(answerLength);
		revealButton.setPosition(p.x, p.y);
		revealButton.scale.set(rowScale);
		revealIcon.setPosition(revealButton.position);
		revealIcon.scale.set(revealButton.scale.getX());
		
		if (GameController.inviteEnabled) {
			p = getSlotPosition(answerLength + 1);
			facebookButton.setPosition(p.x, p.y);
			facebookButton.scale.set(rowScale);
			if (GameController.currentPlayer.wordShared)
				hideFacebookButton();
			else
				showFacebookButton();
		}
	}
	
	/**
	 * Makes the invite button invisible and untappable without removing its cell from the layout.
	 */
	public void hideFacebookButton() {
		if (GameController.inviteEnabled) {
			facebookButton.color.values[3] =  0;
			facebookButton.enabled = false;	
		}
	}
	
	private void showFacebookButton() {
		if (GameController.inviteEnabled) {
			facebookButton.color.values[3] =  1;
			facebookButton.enabled = true;
		}
	}

	private void layoutTiles(){
		for(LetterTile t : tiles){
			Vector2 pos = getTilePosition(t.index);
			t.setPosition(pos.x, pos.y);
		}
	}
	
	/**
	 * Animates only tiles that are not in a slot to their current home index, so shuffling leaves
	 * placed letters where they are.
	 */
	final void snapFreeTiles(){
		for(LetterTile t : tiles){
			if(t.slot == -1){
				Vector2 pos = getTilePosition(t.index);
				t.animateTo(pos.x, pos.y);
			}
		}
	}
	
	/**
	 * Reassigns home indices as a random permutation without moving anything; callers then call
	 * snapFreeTiles. The 15-shuffle achievement counts per puzzle because setPuzzle resets
	 * shuffleCount.
	 */
	final void shuffleTiles(){
		int count = tiles.length;
		int[] indices = RandomUtils.shuffledIndices(count);
		
		for(int i=0;i<count;i++){
			tiles[i].index = indices[i];
		}
		
		if (GameCircleSync.enabled) {
			shuffleCount++;
			if (shuffleCount == 15)
				GameCircleSync.completeAchievement("15shuffle");
		}
	}
	
	/**
	 * Indices 0–5 map to columns 1–6 of the top row, and 6–11 to columns 1–6 of the row below.
	 * Column c is centred at (2c−1)·width/14 − width/2: with width 700, column 1 is at −300 and
	 * column 7, used by the buttons, is at 300.
	 */
	public Vector2 getTilePosition(int index){
		int indexX = index + 1;
		int tilesPerRow = 6;
		
		float boardVisibleMargin = GameController.viewBottom;
		float posY = boardVisibleMargin + tileSize * 1.7f;
		
		boolean isTopRow = index+1 <= tilesPerRow;
		if(!isTopRow){
			indexX -= tilesPerRow;
			posY -= tileSize / 0.9f;
		}
		
		// the board is split into seven columns; the seventh holds the shuffle and clear buttons
		float marginLeftX = -boardWidth / 2f;
		float posX = (2 * indexX - 1) * boardWidth / 14f + marginLeftX;
		
		return new Vector2(posX, posY);
	}
	
	/**
	 * Centres slotCount equal cells across rowWidth around x = 0, above the tile rows: with
	 * rowWidth 600 and six cells, slot 0 is at −250 and slot 5 at 250.
	 */
	public Vector2 getSlotPosition(int slot){
		float posX = -rowWidth / 2f + (2 * (slot + 1) - 1) * rowWidth / (slotCount * 2);
		float posY = GameController.viewBottom + tileSize * 3f;
		
		return new Vector2(posX, posY);
	}
	
	/**
	 * Returns the first null slot, or −1 when the answer is full; placeInSlot ignores −1.
	 */
	public int findEmptySlot(){
		int slot = -1;
		for(int i=0;i<answerLength;i++){
			if(typedLetters[i] == null){
				slot = i;
				break;
			}
		}
		return slot;
	}
	
	/**
	 * Runs when a tile finishes moving into a slot on a full board. A correct answer ends the
	 * level. A wrong one plays sounds and returns just the last tapped tile, and only if it is
	 * still placed and not locked by a reveal.
	 */
	public void checkAnswer(){
		String currentAnswer = "";
		for(int i=0;i<answerLength;i++){
			if(typedLetters[i] == null){
				// answer not complete yet
				return;
			}
			currentAnswer += typedLetters[i];
		}
		
		if (puzzle.isAnswer(currentAnswer)) {
			GameController.onLevelWon();
		} else if (selectedTile != null && selectedTile.available && selectedTile.slot != -1) {
			SoundEffects.playClickAndWrongSounds();
			selectedTile.moveHome();
			selectedTile = null;
		}
	}
	
	/**
	 * Fills one unrevealed slot with its correct letter. If every slot is already revealed, the
	 * scan leaves a revealed slot in i, and nothing changes apart from the counters.
	 */
	public void revealLetter(){
		PlatformUtils.putBoolean("isHintUsed", true);
		letterRevealCount++;
		if (letterRevealCount == 2)
			GameCircleSync.completeAchievement("2letterreveals");
		else if (letterRevealCount == 3)
			GameCircleSync.completeAchievement("3letterreveals");
		if (letterRevealCount > 0 && clearWrongCount > 0)
			GameCircleSync.completeAchievement("bothhints");
		
		// Starts at a random slot and scans forward with wraparound: with four slots, a start of 2
		// and slot 2 revealed, it stops at slot 3.
		int i = RandomUtils.randomInRange(0, answerLength);
		for(int a=0;a<answerLength;a++){
			if(!revealedSlots[(i+a) % answerLength]) {
				i = (i+a) % answerLength;
				break;
			}
		}
		
		if(!revealedSlots[i]){
			// this slot is open, so reveal this letter in this slot
			String nextLetter = puzzle.answer.charAt(i) + "";
			
			// find the current tile occupying this slot (if any)
			LetterTile currentTileAtSlot = null;
			for(LetterTile t : tiles){
				if(t.slot == i){
					currentTileAtSlot = t;
					break;
				}
			}
			
			// find the tile with the letter we want and put it into the slot
			for(LetterTile t : tiles){
				if(t.available && t.getLetter().equalsIgnoreCase(nextLetter)){
					// The occupant is sent home before the new tile is placed, because moveHome
					// clears typedLetters for the slot; the reverse order would erase the letter
					// just placed.
					if(currentTileAtSlot != null && currentTileAtSlot != t){
						// something was already in this slot, send it back to its home position
						currentTileAtSlot.moveHome();
					}
					
					// free up the slot from wherever the letter was sitting
					t.removeFromSlot();
					// removeFromSlot first clears the tile's old slot entry, if any, and marks it
					// unavailable, so the tile stays locked after placement.
					t.placeInSlot(i);
					
					t.setState(TouchState.Inactive);
					t.setEnabled(false);
					t.available = false;
					
					break;
				}
			}
			
			// The slot counts as filled even if no available tile carried the letter.
			typedLetters[i] = nextLetter;
			revealedSlots[i] = true;
		}
	}
	
	/**
	 * Keeps one tile per answer letter, matched case-insensitively in tile order, and fades out
	 * the others, clearing any slot they held. For the answer LOOK with three O tiles, the first
	 * two O tiles are kept and the third fades.
	 */
	public void clearWrongLetters(){
		PlatformUtils.putBoolean("isHintUsed", true);
		clearWrongCount++;
		if (letterRevealCount > 0 && clearWrongCount > 0)
			GameCircleSync.completeAchievement("bothhints");
		
		ObjectRegistry.soundSystem.play(SoundEffects.chimeSound, false);
		
		boolean[] foundAlready = new boolean[answerLength];
		for(LetterTile t : tiles){
			boolean fadeOut = true;
			
			for(int i=0;i<answerLength;i++){
				if(!foundAlready[i] && t.getLetter().equalsIgnoreCase(puzzle.answer.charAt(i)+"")){
					foundAlready[i] = true;
					
					fadeOut = false;
					break;
				}
			}
			
			if(fadeOut){
				t.fadeOut();
			}
		}

		// The clear button stays disabled and dimmed until the next setPuzzle.
		clearButton.setEnabled(false);
		FadeAction fade = new FadeAction();
		fade.setTargetAlpha(0.6f);
		fade.setDuration(200);
		clearButton.addAction(fade);
		
		fade = new FadeAction();
		fade.setTargetAlpha(0.6f);
		fade.setDuration(200);
		clearIcon.addAction(fade);
	}
}
