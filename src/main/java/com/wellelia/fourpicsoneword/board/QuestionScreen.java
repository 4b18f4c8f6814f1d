/*
 * Preview card for a LetterBank: setPlayer fills a polaroid with either the current level's
 * pictures in a 2x2 grid or one placeholder for a player who has won, plus the player's label
 * text, the level badge and a paperclip button. Tapping the card goes through NextLevelListener
 * and the paperclip through its own controller. layoutButtons switches the card to a second layout
 * that pins the badge and paperclip near GameController.viewTop and relabels it Play. setPlayer
 * must run before reloadPlayer or updateLevelLabel, since both read player.
 */
package com.wellelia.fourpicsoneword.board;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.R;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.ui.TouchState;
import com.wellelia.pixelengine.util.Vector3;

/**
 * Polaroid card that previews a letter bank: its pictures, label text, level number and a
 * paperclip button.
 */
public class QuestionScreen extends ActionButton
{
	public Component labelSprite;
	public Component[] pictureSprites;
	public ActionButton paperclipButton;
	public LevelLabel levelLabel;
  public LetterBank player;
  /**
   * Index into GameController.levels, taken from the player's current level in setPlayer.
   */
  private int levelIndex;
	QuestionScreen self = this;

	
	public QuestionScreen()
	{
		super();
		labelSprite = new Component();
		pictureSprites = new Component[4];
		for (int i = 0; i < 4; i++)
			pictureSprites[i] = new Component();
		Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadFromArray("polaroid", R.array.d512x512)));
		setSprite(grabSprite);

		// The same polaroid is used for every touch state, so the card looks the same when
		// pressed.
		Sprite sprites[] = new Sprite[4];

		sprites[0] = grabSprite;
		sprites[1] = grabSprite;
		sprites[2] = grabSprite;
		sprites[3] = grabSprite;

		setImages(sprites);
		
		ObjectRegistry.glRendererCore.flushTextures();

		setController(new NextLevelListener(this));

		// paperclip button
		paperclipButton = new ActionButton();
		
		Sprite paperclipRaw = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("paperclip"));
		Sprite paperclipDownRaw = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("paperclip_down"));

		Sprite paperclipSprites[] = new Sprite[4];

		// Entry 1 uses the paperclip_down texture, entries 0 and 2 the plain one; setImages shows
		// the UP entry.
		paperclipSprites[0] = paperclipRaw;
		paperclipSprites[1] = paperclipDownRaw;
		paperclipSprites[2] = paperclipRaw;

		paperclipButton.scale.set(1);
		paperclipButton.setImages(paperclipSprites);
		paperclipButton.sound = SoundEffects.buttonSound;
		paperclipButton.setPositionAndRotation(getHalfWidth() * .5f, getHalfHeight() * .85f, 0);
		// layoutButtons later moves this button and swaps in a DialogOpenTask controller.
		paperclipButton.setController(new MenuOpenTask(this));

		levelLabel = new LevelLabel();
	}

	/**
	 * Stores the state images, resets to UP and shows that image before recomputing bounds from
	 * it.
	 */
	@Override
	public void setImages(Sprite[] stateImages) {
		this.stateImages = stateImages;
		state = TouchState.UP;
		applySprite(this.stateImages[state.ordinal()]);
		updateBounds();
	}
	
	public void updateLevelLabel() {
		// Shows levelsComplete plus one, so a count of zero displays as 1.
		levelLabel.setLevel(player.levelsComplete + 1);
 	}
	
	/**
	 * Rebuilds the card from the current player; player must already be set, or setPlayer
	 * dereferences null.
	 */
	public void reloadPlayer() {
	  setPlayer(player);
	  updateLevelLabel();
	}

	/**
	 * A player who has won shows a single placeholder picture and hides the other three; otherwise it
	 * lays out the level's pictures in a 2x2 grid.
	 */
	public void setPlayer(LetterBank letterBank) {
	  updateChildren();
	  player = letterBank;
	  if (letterBank.hasWon) {
	    Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadFromArray("img568", R.array.d256x256)));
	    pictureSprites[0].setSprite(grabSprite);
	    pictureSprites[0].scale.set(1.5f);
	    pictureSprites[0].setPosition(-getHalfWidth() * .2f, getHalfHeight() * .2f);
	    pictureSprites[0].color.values[3] = 1;
	    // The other three get zero alpha, which hides them if an earlier call added them as
	    // children.
	    pictureSprites[1].color.values[3] = 0;
	    pictureSprites[2].color.values[3] = 0;
	    pictureSprites[3].color.values[3] = 0;
	    addChild(pictureSprites[0]);
	  } else {
  	  // Uses the player's current level; its picture list must not have more than the four
  	  // pictureSprites.
  	  levelIndex = letterBank.current;
  	  Level currentLevel = GameController.levels.get(levelIndex);
  	  Vector3 topLeft = new Vector3();
  	  topLeft.set(-getHalfWidth() * .535f, getHalfHeight() * .55f, 0);
  		for (int i = 0; i < currentLevel.pictures.size(); i++)
  		{
  			Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadFromArray(currentLevel.pictures.get(i), R.array.d256x256)));
  			pictureSprites[i].setSprite(grabSprite);
  			pictureSprites[i].scale.set(.65f);
  			// Odd indices move to the right column and indices 2 and 3 drop to the lower row, each
  			// by 2.2 scaled half sizes; a picture with scaled half width 83.2 puts index 1 at
  			// 183.04 right of topLeft.
  			pictureSprites[i].setPosition(topLeft.x + (i % 2 == 0 ? 0 : 2.2f) * pictureSprites[i].getScaledHalfWidth(), topLeft.y - (i > 1 ? 2.2f : 0f) * pictureSprites[i].getScaledHalfHeight());
  			pictureSprites[i].color.values[3] = 1;
  			addChild(pictureSprites[i]);
  		}
  	}

		updateLevelLabel();
		
		levelLabel.setPositionAndRotation(-getHalfWidth() * .67f, -getHalfHeight() * .76f, 0);

		Typeface face = Typeface.create("Helvetica", Typeface.BOLD);

      String label = letterBank.label;
    	// The label text is both rendered and used below to fetch the texture back.
    	TextLabel style = new TextLabel();
  		style.typeface = face;
  		style.textSize = 60;
  		style.alignment = Paint.Align.CENTER;
  		style.color = Color.BLACK;
  		style.setText(label);
  		ObjectRegistry.textTextureCache.prepareTexture(style);

      Sprite labelImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(label));

      labelSprite.color.values[3] = 1;
  		labelSprite.setSprite(labelImage);
		
		labelSprite.setPosition(0, - getHalfHeight() * .85f);
		addChild(labelSprite);
		addChild(levelLabel);
		addChild(paperclipButton);
  	// Asks for a redraw and flushes textures once all children are attached.
  	ObjectRegistry.glRendererCore.requestRender();

		ObjectRegistry.glRendererCore.flushTextures();
	}

	public void layoutButtons()
	{
		levelLabel.scale.set(1.3f);
		// Places the label near the top of the view, converting viewTop into local units by
		// dividing by the card's Y scale.
		levelLabel.setPosition(-getWidth() * .075f, GameController.viewTop / scale.getY() - position.y - levelLabel.getScaledHalfHeight() * .75f);
		paperclipButton.scale.set(.7f);
		// Same conversion as the badge: with viewTop 600, Y scale 1.5 and card y 100, the
		// paperclip's center sits at 300 minus 0.85 of its scaled half height.
		paperclipButton.setPosition(getWidth() * .53f, GameController.viewTop / scale.getY() - position.y - paperclipButton.getScaledHalfHeight() * .85f);

		Typeface face = Typeface.create("Helvetica", Typeface.BOLD);

		TextLabel style = new TextLabel();
		style.typeface = face;
		style.textSize = 60;
		style.alignment = Paint.Align.CENTER;
		style.color = Color.BLACK;
		style.setText("Play");
		ObjectRegistry.textTextureCache.prepareTexture(style);

    Sprite labelImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture("Play"));
    // Replaces the player's label with Play, keeping the label's current y and moving it left by
    // 9% of the card width.
    labelSprite.setSprite(labelImage);

		labelSprite.setPosition(-getWidth() * .09f, labelSprite.position.y);
		paperclipButton.setController(new DialogOpenTask(this));
	}
	
	@Override
	public void setPosition(Vector3 position)
	{
		super.setPosition(position);

		// The paperclip button's parent is set again whenever the card moves.
		paperclipButton.setParent(this);
	}

}
