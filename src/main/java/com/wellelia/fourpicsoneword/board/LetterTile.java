/*
 * A tappable letter key that moves between a home position on the board and an answer slot. A tap
 * toggles it through toggleSlot. Each move goes through animateTo, which disables the tile for the
 * 200 ms animation. When the move finishes, the tile is re-enabled and, if every slot was filled,
 * the board checks the answer. setBoard must be called before any move, since slot and position
 * lookups go through board.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.actions.ArcAction;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.util.Vector2;

public class LetterTile extends ActionButton {
	private String letter;
	private Component letterSprite = new Component();
	public int index;
	AnswerBoard board;
	LetterTile self;
	/**
	 * Answer slot the tile occupies, or −1 when at home or removed; kept in step with
	 * board.typedLetters.
	 */
	public int slot;
	/**
	 * False once the tile is revealed into a slot or faded out; reset() makes it true again.
	 */
	public boolean available = true;
	
	public LetterTile(){
		letterSprite.scale.set(0.9f);	
		
		self = this;
		
		slot = -1;		
		Sprite[] images = new Sprite[4];
		images[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_key"));
		images[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_key_down"));
		images[2] = images[1];
		setImages(images);
		sound = SoundEffects.clickSound;
		
		setController(new TileTapAction(this));
		
		addChild(letterSprite);
	}
	
	/**
	 * When the answer is full, findEmptySlot returns −1 and placeInSlot ignores it, so the tap
	 * does nothing.
	 */
	public void toggleSlot(){
		if(slot != -1) 
			moveHome();
		else {
			int emptySlot = board.findEmptySlot();
			placeInSlot(emptySlot);
		}
	}
	
	public void fadeOut(){
		removeFromSlot();
		
		FadeAction fade = new FadeAction();
		fade.setTargetAlpha(0);
		fade.setDuration(200);
		addAction(fade);
	}
	
	/**
	 * Unlike moveHome, this does not animate and leaves the tile disabled and unavailable.
	 */
	public void removeFromSlot(){
		if(slot != -1){
			board.typedLetters[slot] = null;
		}
		slot = -1;
		setEnabled(false);
		available = false;
	}
	
	@Override
	public void reset(){
		super.reset();
		color.values[3] = 1;
		setEnabled(true);
		slot = -1;
		actions.stopAll();
		this.available = true;
	}
	
	public void moveHome(){
		board.typedLetters[slot] = null;
		slot = -1;
		Vector2 pos = board.getTilePosition(index);
		animateTo(pos.x, pos.y);
	}
	
	public void placeInSlot(int slot){
		if(slot != -1){
			this.slot = slot;
			board.typedLetters[slot] = letter;
			
			Vector2 pos = board.getSlotPosition(slot);
			animateTo(pos.x, pos.y);
		}
	}
	
	public void animateTo(float x, float y){
		setEnabled(false);
		
		ArcAction arc = new ArcAction();
		if(slot == -1)
			arc.setArc(board.tileScale, board.tileScale * 1.4f, scale);
		else
			arc.setArc(board.rowScale, board.tileScale * 1.4f, scale);
		
		arc.setDuration(200);
		addAction(arc);
		
		MoveToAction move = new MoveToAction();
		move.setDestination(x, y);
		move.setDuration(200);
		addAction(move);
		
		// Fullness is checked as the move starts, after placeInSlot has written the letter, so the
		// finish callback knows whether to check the answer.
		boolean isFull = true;
		for(int i=0;i<board.typedLetters.length;i++){
			if(board.typedLetters[i] == null){
				isFull = false;
				break;
			}
		}
		if(isFull)
			move.setOnFinish(new TileReleaseAction(this));
		else
			move.setOnFinish(new TileResetAction(this));
		
		board.tileGroup.remove(this);
		board.tileGroup.addEntity(this);
	}
	
	public void setLetter(String letter)
	{
		this.letter = letter;
		Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(GameController.letterImages.get(letter));
		letterSprite.setSprite(sprite);
	}
	
	public void setBoard(AnswerBoard board)
	{
		this.board = board;
	}
	
	public String getLetter()
	{
		return letter;
	}
}
