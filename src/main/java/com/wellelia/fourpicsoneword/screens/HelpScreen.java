/*
 * Shows a static how-to-play page. onLoadAssets loads two images and renders the three strings
 * into text textures, onResize rebuilds the layout from them, and show attaches the layer and
 * fades every entity in while touches are blocked until the fade ends. The back key, whether taken
 * from the shared event list in update or through onBackPressed, and trigger 0 from the back
 * button all return to GameController.mainMenu through closeHelp.
 */
package com.wellelia.fourpicsoneword.screens;

import android.graphics.Color;
import android.view.KeyEvent;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.KeyEvent2;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.util.ListNode;

/**
 * Help screen for describing how to play. 
 *
 */
public class HelpScreen extends ManagedLayer {
	private Component titleSprite;
	private Component backText;
	
	private ActionButton backButton;
	
	/**
	 * The label strings also serve as keys: onResize fetches each text texture with getTextTexture
	 * of the same field that onLoadAssets rendered.
	 */
	private String titleLabel = "HOW TO PLAY";
	
	private String drawTipText = "Tap a dot and\ndrag to draw\na line.";
	private String connectTipText = "Connect the dots\nwith the same\ncolor using lines\nand fill up the\nentire board.";
	
	@Override
	public boolean onBackPressed() {
		closeHelp();
		return true;
	}

	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadTexture("help1");
		ObjectRegistry.textureCache.loadTexture("help2");

		// Each string is rendered once at load time; onResize only looks the textures up.
		TextLabel titleStyle = new TextLabel();
		titleStyle.textSize = 50f;
		titleStyle.color = Color.WHITE;
		titleStyle.setText(titleLabel);
		ObjectRegistry.textTextureCache.prepareTexture(titleStyle);

		TextLabel drawTipStyle = new TextLabel();
		drawTipStyle.textSize = 45f;
		drawTipStyle.color = Color.WHITE;
		drawTipStyle.setText(drawTipText);
		ObjectRegistry.textTextureCache.prepareTexture(drawTipStyle);

		TextLabel connectTipStyle = new TextLabel();
		connectTipStyle.textSize = 45f;
		connectTipStyle.color = Color.WHITE;
		connectTipStyle.setText(connectTipText);
		ObjectRegistry.textTextureCache.prepareTexture(connectTipStyle);
	}
	
	@Override
	public void onResize() {		
		// Clearing nodes first keeps repeated resizes from stacking duplicates.
		nodes.clear();

		titleSprite = new Component();
		
		Sprite titleImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(titleLabel));
		titleSprite.setSprite(titleImage);

		// The title sits one title height below viewTop, the top of the view.
		titleSprite.position.y = (GameController.viewTop  - titleSprite.getScaledHeight());
		// Left-aligned, leaving a margin of 0.2 of the title's half width from the screen edge.
		titleSprite.position.x = -ObjectRegistry.screenInfo.halfWidth + titleSprite.getScaledHalfWidth() * 1.2f;
		nodes.addEntity(titleSprite);
		
		Component help1 = new Component();

		Sprite help1Image = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("help1"));
		help1.setSprite(help1Image);
		help1.scale.set(0.9f);
		// help1's top edge meets the title's bottom edge: the title centre minus both half
		// heights.
		help1.position.y = (titleSprite.position.y - titleSprite.getScaledHalfHeight() - help1.getScaledHalfHeight()) ;
		help1.position.x = -ObjectRegistry.screenInfo.halfWidth + help1.getScaledHalfWidth() * 1.1f;
		nodes.addEntity(help1);
		
		Component help2 = new Component();
		
		Sprite help2Image = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("help2"));
		help2.setSprite(help2Image);
		help2.scale.set(0.9f);
		// help2 sits below help1 with a gap of 0.2 of help2's half height.
		help2.position.y = (help1.position.y - help1.getScaledHalfHeight() - help2.getScaledHalfHeight() * 1.2f) ;
		help2.position.x = help1.position.x;
		nodes.addEntity(help2);
		
		
		Component first = new Component();
		Sprite firstImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(drawTipText));
		first.setSprite(firstImage);

		first.position.y = help1.position.y;
		// Each tip is placed just right of its image; the first shares help1's centre line.
		first.position.x = help1.position.x + help1.getScaledHalfWidth() + first.getScaledHalfWidth() * 1.1f;
		nodes.addEntity(first);
		
		Component second = new Component();
		Sprite secondImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textTextureCache.getTextTexture(connectTipText));
		second.setSprite(secondImage);

		// The second tip is lowered by a quarter of help2's scaled height.
		second.position.y = help2.position.y - help2.getScaledHalfHeight() / 2;
		second.position.x = help2.position.x + help2.getScaledHalfWidth() + second.getScaledHalfWidth() * 1.05f;
		nodes.addEntity(second);
		
		
		backButton = new ActionButton();
		Sprite[] backButtonSprites = new Sprite[4];
		backButtonSprites[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image"));
		backButtonSprites[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("button_image_down"));
		backButtonSprites[2] = backButtonSprites[1];
		
		backButton.setImages(backButtonSprites);
		
		// The back button sends trigger 0, which onUpdate handles by closing help.
		backButton.setController(new ItemSelectListener(this, 0));
		// Scale follows GameController.letterScale, stretched 1.3 times vertically.
		backButton.scale.set(GameController.letterScale);
		backButton.scale.setY(GameController.letterScale * 1.3f);
		
		backButton.sound = SoundEffects.buttonSound;
		// The button's left edge is flush with the screen edge, and the button sits half its
		// scaled half height above the bottom.
		backButton.setPosition(-ObjectRegistry.screenInfo.halfWidth + backButton.getScaledHalfWidth(),
				-ObjectRegistry.screenInfo.halfHeight + backButton.getScaledHalfHeight() * 1.5f);

		nodes.addEntity(backButton);

		backText = new Component();
		
		Sprite backTextImage = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("back_text"));
		backText.setSprite(backTextImage);
		backText.scale.set(0.8f);
		// The back_text label is centred over the button.
		backText.setPosition(backButton.position);
		
		nodes.addEntity(backText);
	}
	
	@Override
	public void show() {
		// fadeInEntities runs only when the layer is newly added, so a repeated show does not
		// restart the fade.
		if (!isActive()) {	
			ObjectRegistry.layerManager.addLayer(this);
			fadeInEntities();
		}	
	}

	@Override
	public void reset() {
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}
	
	@Override
	public void exit() {
		if (isActive())
			ObjectRegistry.layerManager.removeLayer(this);
	}

	@Override
	public void update() {	
		nodes.updateAll();
		
		// next is saved before a possible remove so the walk can go on after the current node
		// leaves the list; events other than the back key stay in the list.
		for (ListNode node = ObjectRegistry.touchManager.events.getHead(); node != null;) {
			ListNode next = node.next;
			
			if (node.value instanceof KeyEvent2) {
				KeyEvent2 event = (KeyEvent2) node.value;
				if (event.keyCode == KeyEvent.KEYCODE_BACK) {
					closeHelp();
					ObjectRegistry.touchManager.events.remove(event);
				}
			}
			
			node = next;
		}
	}
	


	@Override
	public void onUpdate(int taskQueueTrigger) {
		if (isActive()) {
			if (taskQueueTrigger == 0) {
				closeHelp();
			}
			
			// While active, every trigger call, whatever its value, also makes this layer
			// GameController.taskScheduler.
			GameController.taskScheduler = this;
		}
	}
	
	/**
	 * Shows the main menu before removing this layer.
	 */
	private void closeHelp() {
		GameController.mainMenu.show();
		exit();
	}
	
	public void fadeInEntities() {
		// If nodes is empty the loop never runs, so touches are not blocked and no finish callback
		// is set.
		ListNode node = nodes.entities.getHead();
		
		while (node != null) {
			SceneNode item = (SceneNode) node.value;
			
			FadeAction fade = new FadeAction();
			// Each entity fades back in to its current alpha, which is read before being zeroed below.
			fade.setTargetAlpha(item.color.values[3]);
			fade.setDuration(350);
			
			item.color.values[3] = 0f;
			item.addAction(fade);
			
			node = node.next;
			
			// block touches until the last fade has finished
			if (node == null) {
				TouchManager.setConsumed(true);
				// All fades share the 350 duration, and only the one added last carries the
				// callback that releases touches.
				fade.setOnFinish(new HelpFadeCallback(this));
			}
		}
	}
}
