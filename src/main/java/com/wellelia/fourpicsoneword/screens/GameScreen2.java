/*
 * Builds and runs the main menu layer. onResize creates every entity from the current screen size,
 * show attaches the layer, and onUpdate turns integer triggers into a switch to another layer, a
 * sound toggle, a promotion activity or a new card; the buttons here send 5 and 10 through
 * ItemSelectListener. In demo mode up to four cards sit in the cards array by slot index and are
 * updated and drawn outside nodes, with layoutCards compacting them and placing the add-player
 * button in the first gap. Otherwise one card lives in nodes. State is shared through static
 * fields on GameController, ObjectRegistry and GameCircleSync, and onResize has to run before
 * show, layoutCards, update or draw, since they read cards and the buttons it creates.
 */
package com.wellelia.fourpicsoneword.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Process;

import com.wellelia.fourpicsoneword.GameCircleSync;
import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.R;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.board.QuestionScreen;
import com.wellelia.fourpicsoneword.levels.LetterBank;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.Promotion.PromotionActivity;
import com.wellelia.pixelengine.Promotion.PromotionBar;
import com.wellelia.pixelengine.Promotion.PromotionManager;
import com.wellelia.pixelengine.ads.AdManager;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.util.IntervalTimer;
import com.wellelia.pixelengine.util.Vector3;

/**
 * Main menu and title screen. 
 *
 */
public class GameScreen2 extends ManagedLayer {
	
	/**
	 * Set only in non-demo mode: the one card shown, held in nodes and bound to the first player.
	 */
	private QuestionScreen singleCard;
	/**
	 * Indexed by slot 0 to 3, and a null entry is an empty slot. Demo cards are never added to
	 * nodes, so update and draw walk this array; in non-demo mode every entry stays null.
	 */
	public QuestionScreen[] cards;
	
	/**
	 * Centres of the four card slots, allocated once in the constructor and overwritten in place
	 * by onResize and repositionViews.
	 */
	public Vector3[] slotPositions;
	
	private ActionButton soundButton;
	/**
	 * Demo mode only: it sends trigger 10, and layoutCards shows it with alpha 1 at the first
	 * empty slot or hides it with alpha 0 when all four slots are full.
	 */
	private ActionButton playerButton;
	private ActionButton facebookButton;
	private Component titleEntity;
	/**
	 * Drawn at soundButton's position; its sprite shows the sound state and is swapped by trigger
	 * 5.
	 */
	private Component soundIcon;
	
		
	/**
	 * Null-checked by show, update and draw; no code in this class assigns it.
	 */
	PromotionBar promotion;
	/**
	 * Package-private so AddAchievementsButtonCallback can add it to nodes later; created only
	 * when GameCircleSync.enabled.
	 */
	ActionButton achievementsButton;
	
	/**
	 * Together with fadeTimer this delays showing moreLevelsLayer after startFade; update does the
	 * counting.
	 */
	private boolean fadingOut = false;
	private IntervalTimer fadeTimer = new IntervalTimer(500);
	
	/**
	 * Only allocates the slot vectors; every entity is built later in onResize.
	 */
	public GameScreen2() {
		slotPositions = new Vector3[4];
		
		for (int i = 0; i < 4; i++) {
			slotPositions[i] = new Vector3();
		}
	}
	
	/**
	 * Blocks touch input and restarts the timer from zero, so a second call during a fade restarts
	 * the wait; update releases touches once the timer elapses.
	 */
	public void startFade() {
		TouchManager.setConsumed(true);
		fadingOut = true;
		fadeTimer.resetAccumulated();
	}
	
	@Override
	public void show() {
		// The layer is added and the cards laid out only on the first show, but the ad layout
		// below is applied on every call, even when already active.
		if (!isActive()) {
			ObjectRegistry.layerManager.addLayer(this);
			layoutCards();
			
			if (promotion != null) {
				promotion.collapse();
			}
		}
		
		if (GameController.adsEnabled) {
			AdManager.applyAdLayout();
		}
	}

	@Override
	public void onUpdate(int taskQueueTrigger) {		
		if (this.isActive()) {
			// Trigger 0 removes this layer before showing the board view.
			if (taskQueueTrigger == 0) {
				this.exit();		
				GameController.boardView.show();
			}
			
			// Trigger 2 shows the help screen first and then removes this layer, the reverse of
			// trigger 0's order.
			if (taskQueueTrigger == 2) {
				GameController.helpScreen.show();
				this.exit();
			}
			
			// Trigger 4 starts PromotionActivity from the shared context and clears debugMode;
			// this layer stays active, and the event is logged only when analytics exists.
			if (taskQueueTrigger == 4) {
				Intent i = new Intent(ObjectRegistry.context, PromotionActivity.class);
				GameController.debugMode = false;
				ObjectRegistry.context.startActivity(i);
				
				if (ObjectRegistry.analytics != null)
					ObjectRegistry.analytics.logEvent("More");
			}
			
			if (taskQueueTrigger == 5) {
				// The icon is chosen from the state before the toggle: while sound is on it
				// switches to sound_off, because toggleSound turns sound off on the next line.
				if (PixelEngineSettings.soundEnabled) {
					soundIcon.setSprite(ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("sound_off")));
				} else {
					soundIcon.setSprite(ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("sound_on")));
				}
				GameController.toggleSound();
			}
			
			if (taskQueueTrigger == 10) {
				// A 50 ms scheduled step is queued before the card callback creates and places a
				// new player card.
				GameController.fadeLayer.setTiming(0, 50);
				GameController.fadeLayer.setCallback(new PlaceCardCallback(this));
				
				GameController.fadeLayer.show();
			}
		}		
	}
	
	/**
	 * Demo mode compacts cards toward slot 0, re-places and reloads each one, then puts
	 * playerButton at the gap left after the last card. Example: [A, null, B, null] at i=1 pulls B
	 * up and resets both markers, i=2 sets emptyIndex=2 and finds nothing later, so the result is
	 * [A, B, null, null] with the button at slot 2. With all four slots full, emptyIndex stays -1
	 * and the button is hidden.
	 */
	public void layoutCards() {
		if (GameController.isPlayableDemo) {
			int emptyIndex = -1;
			int fullIndex = -1;
			
			// move later cards forward into empty slots
			for (int i = 0; i < 4; i++) {
				if (cards[i] == null) {
					if (emptyIndex == -1)
						emptyIndex = i;
					
					for (int j = i + 1; j < 4; j++) {
						if (cards[j] != null) {
							fullIndex = j;
							break;
						}
					}
					
					// Pulling one later card per empty slot is enough: slot i is then filled, and
					// each later slot gets its own pass.
					if (fullIndex > -1) {
						cards[i] = cards[fullIndex];
						cards[fullIndex] = null;
						
						fullIndex = -1;
						emptyIndex = -1;						
					}
				}
				
				if (cards[i] != null) {
					cards[i].setPosition(slotPositions[i]);
					cards[i].reloadPlayer();
				}
			}
			
			if (emptyIndex > -1) {
				playerButton.color.values[3] = 1f;
				playerButton.setPosition(slotPositions[emptyIndex]);
			} else {
				playerButton.color.values[3] = 0f;
			}
		} else {
			// Non-demo: refresh the single card's player and its buttons; playerButton is not
			// involved.
			singleCard.reloadPlayer();
			singleCard.layoutButtons();
		}
	}
	
	/**
	 * Matches by reference, then relayouts so the gap is closed and playerButton moves to the new
	 * first free slot.
	 */
	public void removeCard(QuestionScreen card) {
		for (int i = 0; i < 4; i++) {
			if (cards[i] == card)
				cards[i] = null;
		}
		layoutCards();
	}
	
	/**
	 * Binds the cards again to GameController.players after they were replaced; does nothing before
	 * the first layout.
	 */
	public void reload() {
		if (soundButton != null) {
			// Demo mode throws away the old cards and builds one per player; addCard relayouts
			// after each card, and the line below relayouts once more.
			if (GameController.isPlayableDemo) {
				cards = new QuestionScreen[4];
				for (LetterBank player : GameController.players)
					addCard(player);
			} else
				singleCard.player = GameController.players.get(0);
			layoutCards();
		}
	}
	
	void addCard(LetterBank player) {
		// Fills only the first free slot; when all four are full the player is dropped silently.
		for (int i = 0; i < 4; i++) {
			if (cards[i] == null) {
				// New cards get the same 0.9 scale and flip sound as those built in onResize, and
				// the layoutCards call then places this card and moves playerButton on to the next
				// gap.
				cards[i] = new QuestionScreen();
				cards[i].scale.set(0.9f);
				cards[i].setPlayer(player);
				cards[i].sound = SoundEffects.picflipSound;
				
				layoutCards();
				
				break;
			}
		}
	}
	
	@Override
	public void update() {	
		if (promotion != null)
			promotion.update();
		
		nodes.updateAll();
		
		// Cards are updated here because demo cards are not in nodes, so nodes.updateAll never
		// reaches them.
		for (QuestionScreen card : cards) {
			if (card != null)
				card.update();
		}
		
		if (fadingOut) {
			fadeTimer.addFrameDelta();
			
			// When the timer elapses, touches are released before moreLevelsLayer is shown;
			// fadingOut is cleared so this runs once per startFade.
			if (fadeTimer.hasElapsed()) {
				TouchManager.setConsumed(false);
				fadingOut = false;
				GameController.moreLevelsLayer.show();
			}
		}
	}
	
	public void exitApp() {
		// Shutdown steps must come before Process.killProcess, because it ends this process and
		// nothing after it runs.
		ObjectRegistry.bootstrap.stop();
		
		if (ObjectRegistry.analytics != null)
			ObjectRegistry.analytics.stop();
		
		GameCircleSync.shutdown();
		
		Process.killProcess(Process.myPid());
	}
	
	/**
	 * Back on this menu exits the whole app rather than switching to another layer.
	 */
	@Override
	public boolean onBackPressed() {
		exitApp();
		return true;
	}

	@Override
	public void onLoadAssets() {
		// HelpScreen's back button also uses button_image, button_image_down and back_text loaded
		// here, so that screen needs these textures too.
		ObjectRegistry.textureCache.loadTexture("sound_on");
		ObjectRegistry.textureCache.loadTexture("sound_off");
		ObjectRegistry.textureCache.loadTexture("new_promo");
		
		ObjectRegistry.textureCache.loadFromArray("play_text", R.array.d256x128);
		ObjectRegistry.textureCache.loadFromArray("help_text", R.array.d256x128);
		ObjectRegistry.textureCache.loadFromArray("back_text", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("more_text", R.array.d256x128);
		ObjectRegistry.textureCache.loadFromArray("paperclip", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromArray("paperclip_down", R.array.d128x128);
		ObjectRegistry.textureCache.loadFromResource("logo", 1024, 512);
		ObjectRegistry.textureCache.loadFromArray("button_image", R.array.d256x128);
		ObjectRegistry.textureCache.loadFromArray("button_image_down", R.array.d256x128);
		ObjectRegistry.textureCache.loadFromArray("newplayer", R.array.d512x512);
		ObjectRegistry.textureCache.loadFromArray("img568", R.array.d256x256);
		
		ObjectRegistry.textureCache.loadFromArray("gamecircle", R.array.d128x128);
	}
	
	@Override
	public void onResize() {
		// Rebuilds every entity for the current size. nodes is cleared first so that repeated
		// resizes don't stack duplicates, and cards is replaced below.
		nodes.clear();
		
		Typeface type = Typeface.create("Helvetica",Typeface.BOLD);
		
		TextLabel titleStyle = new TextLabel();
		titleStyle.typeface = type;
		titleStyle.textSize = 60;
		titleStyle.alignment = Paint.Align.CENTER;
		titleStyle. color = Color.WHITE;
		titleStyle.setText("4 Pics 1 Word");
		
		// The title text is rendered into a texture once, and that texture is wrapped in a sprite.
		TextLabel cachedText = ObjectRegistry.textTextureCache.prepareTexture(titleStyle);
		titleEntity = new Component();

		Sprite texture = ObjectRegistry.spriteFactory.createFromTexture(cachedText);
		titleEntity.setSprite(texture);
		titleEntity.scale.set(1f);
		
		// The title sits 0.7 letter rows below the top of the screen; the non-demo branch moves it
		// and hides it.
		float y = ObjectRegistry.screenInfo.halfHeight - GameController.letterRowHeight * 0.7f;
		titleEntity.setPositionAndRotation(0, y, 0f);
		
		nodes.addEntity(titleEntity);
		
		// Two columns at -halfWidth/2.5 and +halfWidth/1.75 and two rows at 0.45 and -0.25 of
		// halfHeight. With halfWidth 400 and halfHeight 600 the slots are (-160, 270), (228.6,
		// 270), (-160, -150) and (228.6, -150).
		slotPositions[0].set(-ObjectRegistry.screenInfo.halfWidth / 2.5f, ObjectRegistry.screenInfo.halfHeight * 0.45f, 0f);
		slotPositions[1].set(ObjectRegistry.screenInfo.halfWidth / 1.75f, ObjectRegistry.screenInfo.halfHeight * 0.45f, 0f);
		slotPositions[2].set(-ObjectRegistry.screenInfo.halfWidth / 2.5f, -ObjectRegistry.screenInfo.halfHeight * 0.25f, 0f);
		slotPositions[3].set(ObjectRegistry.screenInfo.halfWidth / 1.75f, -ObjectRegistry.screenInfo.halfHeight * 0.25f, 0f);
		
		// Demo mode fills slots from players in order; more than four players would overflow the
		// array.
		cards = new QuestionScreen[4];
		
		if (GameController.isPlayableDemo) {
			int index = 0;
			
			for (LetterBank player : GameController.players) {
				QuestionScreen card = new QuestionScreen();
				
				card.sound = SoundEffects.picflipSound;
				card.scale.set(0.9f);
				card.setPlayer(player);
				
				card.setPosition(slotPositions[index]);
				cards[index] = card;
				index++;
			}
			
			// Starts hidden, and onResize never calls layoutCards, so the button becomes visible
			// only on the next layoutCards call.
			playerButton = new ActionButton();
			Sprite[] playerButtonSprites = new Sprite[4];
			playerButtonSprites[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("newplayer"));
			playerButtonSprites[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("newplayer"));
			playerButtonSprites[2] = playerButtonSprites[1];
			
			playerButton.scale.set(0.9f);
			playerButton.setImages(playerButtonSprites);
			playerButton.setController(new ItemSelectListener(this, 10));
			playerButton.color.values[3] = 0f;
			playerButton.sound = SoundEffects.shutterSound;
			nodes.addEntity(playerButton);
		} else {
			singleCard = new QuestionScreen();
			singleCard.sound = SoundEffects.buttonSound;
			singleCard.scale.set(1.25f);
			// The non-demo layout uses only the first player, and the title is hidden with alpha
			// 0.
			singleCard.setPlayer(GameController.players.get(0));
			// Placed right of centre by 0.15 of its half width and 2.2 scaled half heights below
			// viewTop; repositionViews repeats this formula.
			singleCard.setPosition(singleCard.getScaledHalfWidth() * 0.15f, GameController.viewTop - singleCard.getScaledHalfHeight() * 2.2f);
			nodes.addEntity(singleCard);
			titleEntity.setPosition(0f, GameController.viewTop - titleEntity.getScaledHeight() * 2.4f);
			titleEntity.color.values[3] = 0f;
			
			singleCard.layoutButtons();
		}
		
		soundButton = new ActionButton();
		Sprite[] soundButtonSprites = new Sprite[4];
		soundButtonSprites[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image"));
		soundButtonSprites[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image_down"));
		soundButtonSprites[2] = soundButtonSprites[1];
		
		soundButton.setImages(soundButtonSprites);
		
		soundButton.scale.set(0.8f);
		
		soundButton.sound = SoundEffects.buttonSound;
		// The sound button sends trigger 5, the sound toggle, and carries the sound icon drawn at
		// its position.
		soundButton.setController(new ItemSelectListener(this, 5));

		// Bottom-left corner: the 1.02 and 1.1 factors leave a small margin from the left edge and
		// from viewBottom.
		soundButton.setPositionAndRotation(
				-ObjectRegistry.screenInfo.halfWidth + soundButton.getScaledHalfWidth() * 1.02f, 
				GameController.viewBottom + (soundButton.getScaledHalfHeight() * 1.1f), 0f);
		
		nodes.addEntity(soundButton);
		
		if (GameCircleSync.enabled) {
			achievementsButton = new ActionButton();
			Sprite[] achievementsImages = new Sprite[4];
			achievementsImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image"));
			achievementsImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image_down"));
			achievementsImages[2] = achievementsImages[1];
			
			achievementsButton.setImages(achievementsImages);
			
			achievementsButton.scale.set(0.8f);
			
			achievementsButton.sound = SoundEffects.buttonSound;
			achievementsButton.setController(new ShowAchievementsCallback(this));

			// Mirrors soundButton's placement at the bottom-right corner.
			achievementsButton.setPositionAndRotation(
					ObjectRegistry.screenInfo.halfWidth - achievementsButton.getScaledHalfWidth() * 1.02f, 
					GameController.viewBottom + (achievementsButton.getScaledHalfHeight() * 1.1f), 0f);
			
			// When sync is not ready yet, the button is added later by the ready listener.
			if (GameCircleSync.ready) {
				nodes.addEntity(achievementsButton);
			} else {
				GameCircleSync.setReadyListener(new AddAchievementsButtonCallback(this));
			}
			
			// The badge is attached to the button rather than to nodes, raised by 0.1 of its
			// scaled half height.
			Component badge = new Component();
			Sprite badgeImage = ObjectRegistry.spriteFactory.createFromName("gamecircle");
			badge.setSprite(badgeImage);
			badge.scale.set(0.8f);

			badge.setPosition(0f, badge.getScaledHalfHeight() * 0.1f);
			
			achievementsButton.addChild(badge);
		}
		
		soundIcon = new Component();
		
		
		// The icon is chosen from the current setting, so after a resize it matches the state left
		// by trigger 5.
		if (PixelEngineSettings.soundEnabled) {
			soundIcon.setSprite(ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("sound_on")));
		} else {
			soundIcon.setSprite(ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("sound_off")));
		}
		
		// The icon copies the button's scale and position, and repositionViews keeps the position
		// in step.
		soundIcon.scale.set(soundButton.scale.getX());
		soundIcon.setPosition(soundButton.position);
		
		nodes.addEntity(soundIcon);
		
		if (GameController.inviteEnabled) {
			facebookButton = new ActionButton();
			Sprite[] facebookButtonSprites = new Sprite[4];
			facebookButtonSprites[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("facebook_button"));
			facebookButtonSprites[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("facebook_button_down"));
			facebookButtonSprites[2] = facebookButtonSprites[1];
			
			
			facebookButton.setImages(facebookButtonSprites);
			
			facebookButton.scale.set(0.8f);
			
			facebookButton.sound = SoundEffects.buttonSound;
			facebookButton.setController(new LikePageCallback(this));
			// Top-left, 0.45 letter rows below the top edge; repositionViews repeats this
			// placement.
			facebookButton.setPosition(-ObjectRegistry.screenInfo.halfWidth + facebookButton.getScaledHalfWidth() * 1.2f, ObjectRegistry.screenInfo.halfHeight - GameController.letterRowHeight * 0.45f);
			
			nodes.addEntity(facebookButton);
		}
		
		if (GameController.rewardsEnabled) {
			PromotionManager.register(new PromotionSetupCallback(this));
		}
		
		// The renderer core is initialised last, after every entity for this size has been
		// created.
		ObjectRegistry.glRendererCore.init();
	}
	
	/**
	 * soundButton is null until onResize runs, so this does nothing before the first layout; the
	 * slot formulas must match onResize.
	 */
	public void repositionViews() {
		if (soundButton != null) {
			
			slotPositions[0].set(-ObjectRegistry.screenInfo.halfWidth / 2.5f, ObjectRegistry.screenInfo.halfHeight * 0.45f, 0f);
			slotPositions[1].set(ObjectRegistry.screenInfo.halfWidth / 1.75f, ObjectRegistry.screenInfo.halfHeight * 0.45f, 0f);
			slotPositions[2].set(-ObjectRegistry.screenInfo.halfWidth / 2.5f, -ObjectRegistry.screenInfo.halfHeight * 0.25f, 0f);
			slotPositions[3].set(ObjectRegistry.screenInfo.halfWidth / 1.75f, -ObjectRegistry.screenInfo.halfHeight * 0.25f, 0f);
			
			if (GameController.isPlayableDemo) {
				// Only moves cards: slots are not compacted here, and playerButton keeps its old
				// position until the next layoutCards.
				for (int i = 0; i < cards.length; i++) {
					if (cards[i] != null)
						cards[i].setPosition(slotPositions[i]);
				}
			} else {
				singleCard.setPosition(singleCard.getScaledHalfWidth() * 0.15f, GameController.viewTop - singleCard.getScaledHalfHeight() * 2.2f);
				titleEntity.setPosition(0f, GameController.viewTop - titleEntity.getScaledHeight() * 2.4f);
			}
			
			if (GameController.inviteEnabled) {
				facebookButton.setPosition(-ObjectRegistry.screenInfo.halfWidth + facebookButton.getScaledHalfWidth() * 1.2f, ObjectRegistry.screenInfo.halfHeight - GameController.letterRowHeight * 0.45f);
			}
			
			soundButton.setPositionAndRotation(
					-ObjectRegistry.screenInfo.halfWidth + soundButton.getScaledHalfWidth() * 1.02f, 
					GameController.viewBottom + (soundButton.getScaledHalfHeight() * 1.1f), 0f);
			
			soundIcon.setPosition(soundButton.position);
			
			if (GameCircleSync.enabled) {
				// Repositioned even when the ready listener has not yet added it to nodes.
				achievementsButton.setPositionAndRotation(
						ObjectRegistry.screenInfo.halfWidth - achievementsButton.getScaledHalfWidth() * 1.02f, 
						GameController.viewBottom + (achievementsButton.getScaledHalfHeight() * 1.1f), 0f);
			}
		}
	}
	
	@Override
	public void reset() {
	}

	@Override
	public void draw() {
		// Nodes are drawn first, then the array cards, then the promotion bar, since demo cards
		// and the bar are kept outside nodes.
		nodes.drawAll();
		
		for (QuestionScreen card : cards) {
			if (card != null)
				card.draw();
		}
		
		if (promotion != null)
			promotion.draw();
	}

	@Override
	public void exit() {
		// Does nothing when the layer is inactive, so a repeated exit has no effect.
		if (isActive())
			ObjectRegistry.layerManager.removeLayer(this);
	}
}
