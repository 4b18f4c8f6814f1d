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
import com.wellelia.pixelengine.Graphics.Texture;
import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.ui.TouchState;
import com.wellelia.pixelengine.util.Vector3;

/**
 * Polaroid card that previews a letter bank: its pictures, label text, level number and a
 * paperclip play button.
 */
public class QuestionScreen extends ActionButton
{
	public Component answerSprite;
	public Component[] choiceSprites;
	public ActionButton playButton;
	public LevelLabel levelLabel;
  public LetterBank question;
  private int levelIndex;
	QuestionScreen self = this;

	
	public QuestionScreen()
	{
		super();
		answerSprite = new Component();
		// Four components are kept, so a level may have at most four pictures.
		choiceSprites = new Component[4];
		for (int i = 0; i < 4; i++)
			choiceSprites[i] = new Component();
		Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture((Texture) ObjectRegistry.textureCache.loadFromArray("polaroid", R.array.d512x512)));
		setSprite(grabSprite);

		Sprite sprites[] = new Sprite[4];

		sprites[0] = grabSprite;
		sprites[1] = grabSprite;
		sprites[2] = grabSprite;
		sprites[3] = grabSprite;

		setImages(sprites);
		
		ObjectRegistry.glRendererCore.flushTextures();

		setController(new NextLevelListener(this));

		// play button
		playButton = new ActionButton();
		
		Sprite playRaw = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("paperclip"));
		Sprite playDownRaw = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("paperclip_down"));

		// Slots 0 and 2 are the normal image and slot 1 is the pressed image; slot 3 stays null.
		Sprite playSprites[] = new Sprite[4];

		playSprites[0] = playRaw;
		playSprites[1] = playDownRaw;
		playSprites[2] = playRaw;

		playButton.scale.set(1);
		playButton.setImages(playSprites);
		playButton.sound = SoundEffects.buttonSound;
		playButton.setPositionAndRotation(getHalfWidth() * .5f, getHalfHeight() * .85f, 0);
		playButton.setController(new MenuOpenTask(this));

		levelLabel = new LevelLabel();
	}

	@Override
	public void setImages(Sprite[] stateImages) {
		this.stateImages = stateImages;
		state = TouchState.UP;
		applySprite(this.stateImages[state.ordinal()]);
		updateBounds();
	}
	
	public void updateScale() {
		// Shows hintCount plus one, so a count of zero displays as 1.
		levelLabel.setLevel(question.hintCount + 1);
 	}
	
	public void reloadQuestion() {
	  setQuestion(question);
	  updateScale();
	}

	/**
	 * A dirty bank shows a single placeholder picture and hides the other three; otherwise it lays
	 * out the level's pictures in a 2x2 grid.
	 */
	public void setQuestion(LetterBank letterBank) {
	  updateChildren();
	  question = letterBank;
	  if (letterBank.dirty) {
	    Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture((Texture) ObjectRegistry.textureCache.loadFromArray("img568", R.array.d256x256)));
	    choiceSprites[0].setSprite(grabSprite);
	    choiceSprites[0].scale.set(1.5f);
	    choiceSprites[0].setPosition(-getHalfWidth() * .2f, getHalfHeight() * .2f);
	    choiceSprites[0].color.values[3] = 1;
	    choiceSprites[1].color.values[3] = 0;
	    choiceSprites[2].color.values[3] = 0;
	    choiceSprites[3].color.values[3] = 0;
	    addChild(choiceSprites[0]);
	  } else {
  	  levelIndex = letterBank.current;
  	  Level currentLevel = GameController.levelPacks.get(levelIndex);
  	  Vector3 topLeft = new Vector3();
  	  topLeft.set(-getHalfWidth() * .535f, getHalfHeight() * .55f, 0);
  		for (int i = 0; i < currentLevel.pictures.size(); i++)
  		{
  			Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture((Texture) ObjectRegistry.textureCache.loadFromArray(currentLevel.pictures.get(i), R.array.d256x256)));
  			choiceSprites[i].setSprite(grabSprite);
  			choiceSprites[i].scale.set(.65f);
  			// Odd indexes move right and indexes above 1 move down, each by 2.2 scaled half sizes,
  			// giving 0 top left, 1 top right, 2 bottom left, 3 bottom right.
  			choiceSprites[i].setPosition(topLeft.x + (i % 2 == 0 ? 0 : 2.2f) * choiceSprites[i].getScaledHalfWidth(), topLeft.y - (i > 1 ? 2.2f : 0f) * choiceSprites[i].getScaledHalfHeight());
  			choiceSprites[i].color.values[3] = 1;
  			addChild(choiceSprites[i]);
  		}
  	}

		updateScale();
		
		levelLabel.setPositionAndRotation(-getHalfWidth() * .67f, -getHalfHeight() * .76f, 0);

		Typeface face = Typeface.create("Helvetica", Typeface.BOLD);

      String label = letterBank.label;
    	TextLabel style = new TextLabel();
  		style.typeface = face;
  		style.textSize = 60;
  		style.alignment = Paint.Align.CENTER;
  		style.color = Color.BLACK;
  		// The label text is also its texture key, so getTextTexture finds it by that text.
  		style.setText(label);
  		ObjectRegistry.textTextureCache.prepareTexture(style);

      Sprite tooltip = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(label));

      answerSprite.color.values[3] = 1;
  		answerSprite.setSprite(tooltip);
		
		answerSprite.setPosition(0, - getHalfHeight() * .85f);
		addChild(answerSprite);
		addChild(levelLabel);
		addChild(playButton);
  	ObjectRegistry.glRendererCore.requestRender();

		ObjectRegistry.glRendererCore.flushTextures();
	}

	public void layoutButtons()
	{
		levelLabel.scale.set(1.3f);
		// Places the label near the top of the view, converting viewWidth into local units by
		// dividing by the card's Y scale.
		levelLabel.setPosition(-getWidth() * .075f, GameController.viewWidth / scale.getY() - position.y - levelLabel.getScaledHalfHeight() * .75f);
		playButton.scale.set(.7f);
		playButton.setPosition(getWidth() * .53f, GameController.viewWidth / scale.getY() - position.y - playButton.getScaledHalfHeight() * .85f);

		Typeface face = Typeface.create("Helvetica", Typeface.BOLD);

		TextLabel style = new TextLabel();
		style.typeface = face;
		style.textSize = 60;
		style.alignment = Paint.Align.CENTER;
		style.color = Color.BLACK;
		// The text "Play" is used as the texture key, matching the lookup just below.
		style.setText("Play");
		ObjectRegistry.textTextureCache.prepareTexture(style);

    Sprite tooltip = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture("Play"));
    answerSprite.setSprite(tooltip);

		answerSprite.setPosition(-getWidth() * .09f, answerSprite.position.y);
		// Replaces the MenuOpenTask controller set in the constructor.
		playButton.setController(new DialogOpenTask(this));
	}
	
	@Override
	public void setPosition(Vector3 position)
	{
		super.setPosition(position);

		// The play button's parent is set again whenever the card moves.
		playButton.setParent(this);
	}

}
