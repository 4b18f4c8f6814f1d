/*
 * Runs the post-solve sequence as a phase state machine. showLevel resets counters and parts and
 * starts the panel fade. Each later step begins either when update reads phase or when an action's
 * finish callback sets it. Phase 1 slides the message in, 2 grows the letter tiles one at a time,
 * 3 fades and pulses the level label, 4 pops in three coins that each credit one coin, and 5
 * slides in the continue button. The package-visible fields let the callback classes advance the
 * sequence, and onResize must build the parts before showLevel uses them.
 */
package com.wellelia.fourpicsoneword.screens;

import static com.wellelia.pixelengine.ObjectRegistry.textureCache;
import static com.wellelia.pixelengine.ObjectRegistry.soundSystem;
import static com.wellelia.pixelengine.ObjectRegistry.spriteFactory;
import static com.wellelia.pixelengine.ObjectRegistry.screenInfo;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.wellelia.fourpicsoneword.GameCircleSync;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.fourpicsoneword.board.LetterTile;
import com.wellelia.fourpicsoneword.board.LevelLabel;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.actions.PulseAction;
import com.wellelia.pixelengine.actions.ValueAction;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.util.IntervalTimer;
import com.wellelia.pixelengine.util.RandomUtils;

/** The screen shown after a level is solved. */
public class VictoryScreen extends ManagedLayer {	
	private Component panel;
	private Component message;
	Component[] coinSprites;
	private LetterTile[] letterTiles;
	LevelLabel levelLabel;
	private ActionButton continueButton;
	
	private float tileScale;
	/**
	 * A value of 0 means wait for a callback; values 1 to 5 choose the step that update runs each
	 * frame.
	 */
	int phase;
	private int nextLetter;
	/**
	 * LetterFinishedCallback counts this up, and placeNextLetter moves to phase 3 once it equals
	 * answerLength.
	 */
	int lettersLanded;
	private int nextCoin;
	/**
	 * CoinFlyCallback uses this as the index of the coin to move, and placeNextCoin moves to phase
	 * 5 once it reaches 3.
	 */
	int coinsLanded;
	private int answerLength;
	/**
	 * This is set when a letter or coin animation starts and cleared by LetterFinishedCallback;
	 * fadeLevelLabel waits until it is false.
	 */
	boolean animating;
	/**
	 * It starts at interval 200; PhaseTwoCallback sets it to 30 to pace letters and
	 * LabelUpdateCallback sets it to 250 to pace coins.
	 */
	IntervalTimer timer;
	
	
	public VictoryScreen() {
		super();
		this.setBlocking(true);
		this.timer = new IntervalTimer(200);
	}
	
	public void showLevel(Level newLevel) {
		timer.resetAccumulated();
		phase = 0;
		nextLetter = 0;
		lettersLanded = 0;
		nextCoin = 0;
		coinsLanded = 0;
		
		panel.color.values[3] = 0.f;
		animating = false;
		
		levelLabel.scale.set(2.f);
		// The label first shows levelsComplete + 1; LabelUpdateCallback later advances it to levelsComplete
		// + 2.
		levelLabel.setLevel(GameController.currentPlayer.levelsComplete + 1);
		levelLabel.color.values[3] = 0.0f;
		
		Typeface typeFace = Typeface.create("Helvetica", Typeface.BOLD);
		
		String text = "Great!\nYou figured out the word.";
		// The text is chosen again for each level and replaces the sprite that onResize gave the
		// message.
		if (RandomUtils.randomInRange(0, 2) < 1) {
			text = "AWESOME!\nYou solved the puzzle.";
		}
				
		TextLabel style = new TextLabel();
		style.typeface = typeFace;
		style.textSize = 70.f;
		style.alignment = Paint.Align.CENTER;
		style.color = 0xFFFFFFFF;		
		style.setText(text);
		ObjectRegistry.textTextureCache.prepareTexture(style);
		
		Sprite textSprite = spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(text));		
		message.setSprite(textSprite); // The message sprite
		// The message starts one unit plus its own height up, above its final 0.75-unit spot, so
		// slideMessage moves it down into place.
		message.setPosition(0, screenInfo.unit + message.getScaledHeight());	
		
		FadeAction fa = new FadeAction();
		fa.setTargetAlpha(0.75f);
		fa.setDuration(100);
		panel.addAction(fa);
		// The fade finishing sets phase 1, and update then begins the slide.
		fa.setOnFinish(new PhaseOneCallback(this));
		
		float targetUnitWidth = 7.2f;
		
		answerLength = newLevel.answer.length();
		
		// Tiles are sized so 7.2 fit across the viewport, and the word spans answerLength + 1
		// tiles; for example, a 720 viewport with 5 letters gives 100 per tile and a width of 600.
		float wordWidth = screenInfo.viewportWidth / targetUnitWidth * (answerLength + 1);
		
		tileScale = screenInfo.viewportWidth / targetUnitWidth / letterTiles[0].getWidth(); 
		float y = screenInfo.unit * 0.45f;
		
		//If word is too long to fit, scale down the tiles
		if (wordWidth > screenInfo.viewportWidth) {
			// Any answer of 7 or more letters overflows, whatever the viewport, so the word
			// shrinks to 95% of the viewport; 7 letters at 720 give a tileSize of 85.5.
			float tileSize = screenInfo.viewportWidth * 0.95f / (answerLength + 1); 
			wordWidth = tileSize * (answerLength + 1);
			
			tileScale = tileSize / letterTiles[0].getWidth(); 
		}
		
		float x;
		
		//Relayout the tiles
		for (int i = 0; i < 12; i++) {
			letterTiles[i].reset();
			letterTiles[i].color.values[3] = 0.f;
			letterTiles[i].scale.set(0.f); // Make the tile tiny
			letterTiles[i].setEnabled(false); // reset() enabled it; these tiles take no taps
		}
		
		for (int i = 0; i < answerLength; i++) {
			letterTiles[i].scale.set(tileScale);
			letterTiles[i].setLetter(String.valueOf(newLevel.answer.charAt(i)));
			
			// This centers tile i in the i-th of answerLength equal slots across wordWidth; with a
			// width of 600 and 5 letters, x is -240, -120, 0, 120 and 240.
			x = (((i + 1) * 2.f - 1.f) * wordWidth / (answerLength * 2)) - wordWidth / 2.f;

			letterTiles[i].setPosition(x, y);
		}
		
		for (int i = 0; i < 3; i++) {
			coinSprites[i].color.values[3] = 0.f;
			// The coins go back to -2.5, 0 and +2.5 half-widths and are hidden, undoing the moves
			// CoinFlyCallback made in the previous run.
			coinSprites[i].setPosition(-coinSprites[i].getScaledHalfWidth() * 2.5f + (i * coinSprites[i].getScaledHalfWidth() * 2.5f), -screenInfo.unit * 0.35f);
		}
		
		continueButton.color.values[3] = 0.f;
		// The button starts 1.5 units down, and showContinueButton slides it to 0.75 units down;
		// at alpha 0, onBackPressed ignores the back key.
		continueButton.setPosition(0, -screenInfo.unit * 1.5f);
	}
	
	private void slideMessage() {//Slide message into view
		// Clearing phase first stops update from calling this again on later frames while the move
		// runs.
		phase = 0;
		
		message.reset();
		MoveToAction mta = new MoveToAction();
		mta.setDestination(0, screenInfo.unit * 0.75f);
		mta.setDuration(250);
		mta.setOnFinish(new PhaseTwoCallback(this));
		message.addAction(mta);
	}
	
	private void placeNextLetter() {//Place each letter
		// The time accumulates every frame of phase 2, so each tile starts one interval after the
		// previous one.
		timer.addFrameDelta();
		
		// Once every tile has started, the else branch waits for lettersLanded to match before
		// moving to phase 3; an empty answer moves to phase 3 at once.
		if (nextLetter < answerLength && timer.hasElapsed()) {
			if (nextLetter == 0)
				soundSystem.play(SoundEffects.whooshSound, false);
			
			timer.resetAccumulated();
			animating = true;
			
			//Scale the tile up from zero
			letterTiles[nextLetter].color.values[3] = 1.f;
			letterTiles[nextLetter].scale.set(0.f);

			ValueAction va = new ValueAction();
			va.setValue(tileScale, letterTiles[nextLetter].scale);
			va.setDuration(200);
			letterTiles[nextLetter].addAction(va);
			va.setOnFinish(new LetterFinishedCallback(this));
			
			nextLetter++;
		}
		else if (lettersLanded == answerLength)
			phase = 3;
	}
	
	private void fadeLevelLabel() {//Pop in the next level label
		// Waits for the last letter animation to finish. Setting phase 0 stops update from firing
		// this again.
		if (!animating) {
			phase = 0;

			FadeAction fa = new FadeAction();
			fa.setTargetAlpha(1.f);
			fa.setDuration(200);
			levelLabel.addAction(fa);
			fa.setOnFinish(new LabelPulseCallback(this));
		}
	}
	
	private void placeNextCoin() {//Bounce each coin into place
		timer.addFrameDelta();
		
		// Each of the 3 coins adds one to the player's coins as it appears, so a full run awards
		// 3; after that, the else branch waits for coinsLanded to reach 3.
		if (nextCoin < 3 && timer.hasElapsed()) {
			timer.resetAccumulated();
			animating = true;
			
			soundSystem.play(SoundEffects.coinSound, false);
			
			GameController.currentPlayer.coins++;
			GameController.boardView.refreshLevelInfo();
			
			coinSprites[nextCoin].color.values[3] = 1.f;

			PulseAction pa = new PulseAction();
			pa.setDuration(200);
			coinSprites[nextCoin].addAction(pa);
			pa.setOnFinish(new CoinFlyCallback(this));

			
			nextCoin++;
		}
		else if (coinsLanded == 3)
			phase = 5;
	}
	
	private void showContinueButton() {//Show and slide in the continue button
		phase = 0;
		
		// The button becomes opaque at once, so onBackPressed can continue even while the button
		// is still sliding in.
		continueButton.color.values[3] = 1.f;
		
		soundSystem.play(SoundEffects.whoosh2Sound, false);
		
		MoveToAction mta = new MoveToAction();
		mta.setDestination(0, -screenInfo.unit * 0.75f);
		mta.setDuration(100);
		continueButton.addAction(mta);
		
		mta.setOnFinish(new IdleCallback(this));
		
		// This check runs after the level's three coins are credited, and a total of exactly 200
		// also qualifies.
		if (GameController.currentPlayer.getTotalCoins() >= 200)
			GameCircleSync.completeAchievement("miser");
	}

	@Override
	public void show() {
		if (!isActive()) {
			ObjectRegistry.layerManager.addLayer(this);
		}
	}

	@Override
	public void exit() {
		if (isActive())
			ObjectRegistry.layerManager.removeLayer(this);
	}

	/** When the input item is fired, execute an associated action. */
	@Override
	public void onUpdate(int item) {
		switch (item) {
		case 0:
			GameController.completeCurrentLevel();
			exit();
			break;
		}
	}

	@Override
	public void update() {
		// The nodes update first, so actions that finish this frame can change phase before it is
		// read below.
		nodes.updateAll();
		
		if (phase == 1)//panel has finished fading in
			slideMessage();
		else if (phase == 2)//message has finished sliding in
			placeNextLetter();
		else if (phase == 3)//Done placing letters
			fadeLevelLabel();
		else if (phase == 4)//Done updating level label
			placeNextCoin();
		else if (phase == 5)//Done placing coins
			showContinueButton();
			
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	@Override
	public void onLoadAssets() {
		textureCache.loadTexture("panel_black");
		textureCache.loadTexture("button_cont_up");
		textureCache.loadTexture("button_cont_down");
	}
	
	@Override
	public void onResize() {
		//Setup the translucent background square
		panel = new Component();
		Sprite sprite = spriteFactory.createFromTexture(textureCache.loadTexture("panel_black"));		
		panel.position.x = screenInfo.screenWidth / 2.f;
		panel.position.y = screenInfo.screenHeight / 2.f;
		panel.scale.setX(screenInfo.viewportWidth * 1.2f / sprite.getWidth());
		panel.scale.setY(screenInfo.viewportHeight * 1.2f / sprite.getHeight());
		panel.setSprite(sprite);
		panel.scaleWithViewport = true;
		//Make the background semi-transparent
		panel.color.values[3] = 0.5f;
		nodes.addEntity(panel);
		
		
		Typeface typeFace = Typeface.create("Helvetica", Typeface.BOLD);
		
		String text = "Great!\nYou figured out the word.";
		if (RandomUtils.randomInRange(0, 2) < 1) {
			text = "AWESOME!\nKnew you would get it.";
		}
				
		TextLabel style = new TextLabel();
		style.typeface = typeFace;
		style.textSize = 70.f;
		style.alignment = Paint.Align.CENTER;
		style.color = 0xFFFFFFFF;		
		style.setText(text);
		ObjectRegistry.textTextureCache.prepareTexture(style);
		
		sprite = spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(text));		
		message = new Component();
		message.setSprite(sprite); // The message sprite
		nodes.addEntity(message);

		letterTiles = new LetterTile[12];
		
		for (int i = 0; i < 12; i++) {
			letterTiles[i] = new LetterTile();
			letterTiles[i].scale.set(1.f);
			letterTiles[i].setEnabled(false); // Disable input for these tiles
			letterTiles[i].color.values[3] = 0.f; // Make them invisible
			nodes.addEntity(letterTiles[i]);
		}

		levelLabel = new LevelLabel();
		nodes.addEntity(levelLabel);
		
		//Build 3 coins
		coinSprites = new Component[3];
		
		for (int i = 0; i < 3; i++) {
			sprite = spriteFactory.createFromTexture(textureCache.loadTexture("coin_hd"));
			
			coinSprites[i] = new Component();
			coinSprites[i].setSprite(sprite);
			coinSprites[i].scale.set(2.f);
			// This uses the same layout as showLevel; with scale 2, a half-width of h puts the
			// coins at -2.5h, 0 and 2.5h.
			coinSprites[i].setPosition(-coinSprites[i].getScaledHalfWidth() * 2.5f + (i * coinSprites[i].getScaledHalfWidth() * 2.5f), -screenInfo.unit * 0.35f);
			nodes.addEntity(coinSprites[i]);
		}

		//Add continue button
		continueButton = new ActionButton();
		Sprite[] images = new Sprite[4];
		images[0] = spriteFactory.createFromTexture(textureCache.loadTexture("button_cont_up"));// Don't forget to load this texture	
		images[1] = spriteFactory.createFromTexture(textureCache.loadTexture("button_cont_down"));// Don't forget to load this texture
		images[2] = images[1];

		continueButton.scale.set(1.5f);
		continueButton.setImages(images);
		continueButton.setController(new ItemSelectListener(this, 0));
		continueButton.sound = SoundEffects.buttonSound;
		nodes.addEntity(continueButton);
	}
	
	/** Fires the continue action once the button is fully visible. */
	@Override
	public boolean onBackPressed() {
		boolean result = false;
		
		// The back key continues only once showContinueButton has made the button opaque in phase
		// 5; earlier presses return false.
		if (continueButton.color.values[3] == 1.f) {
			onUpdate(0);
			result = true;
		}
		
		return result;
	}
	
	@Override
	public void reset() {
	}	
}
