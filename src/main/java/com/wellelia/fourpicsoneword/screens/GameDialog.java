/*
 * A modal dialog layer that builds its widgets once in onResize and then uses setMode to choose
 * which ones are shown, and with what text, for each numbered mode. The modes cover confirmations
 * for spending coins, deleting a player or starting over, a rating prompt, Facebook share and
 * invite prompts, and a coin purchase menu. show fades every node in and adds the layer to the
 * layer manager, while update sends back-key events and touches away from the panel to
 * onBackPressed. Each button's ItemSelectListener carries a fixed ID that matches a case in
 * onUpdate, which acts on the current mode and then closes the dialog unless the action has to
 * keep it open.
 */
package com.wellelia.fourpicsoneword.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.KeyEvent;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.GameDatabase;
import com.wellelia.fourpicsoneword.ItemSelectListener;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.FacebookHelper;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.TextLabel;
import com.wellelia.pixelengine.InAppPurchase.BillingService;
import com.wellelia.pixelengine.InAppPurchase.Inventory;
import com.wellelia.pixelengine.InAppPurchase.SkuDetails;
import com.wellelia.pixelengine.task.ChainedTask;
import com.wellelia.pixelengine.actions.FadeAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.input.KeyEvent2;
import com.wellelia.pixelengine.input.TouchManager;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.layers.ManagedLayer;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.Platform;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.util.ListNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Every widget lives in the inherited nodes collection. The background and panel stay in it for
 * the dialog's lifetime, while setMode removes and re-adds all the other widgets on each mode
 * change.
 */
public class GameDialog extends ManagedLayer {

	/**
	 * Action run when the user confirms in modes 2 or 7. It is cleared after one run, so a later
	 * confirm does nothing until setPendingCallback is called again.
	 */
	private Callback pendingCallback;
	private Component background;
	private Component panel;
	private Component messagePanel;
	private Component okLabel;
	private Component cancelLabel;
	private Component centerLabel;
	private Component upperButtonLabelPanel;
	private Component longButtonLabelPanel;
	private Component lowerButtonLabelPanel;
	private ActionButton leftButton;
	private ActionButton middleButton;
	public ActionButton centerButton;
	private ActionButton longButton;
	private ActionButton lowerButton;
	public ActionButton upperButton;
	/**
	 * Indexed by mode number. onResize fills only indices 0, 1, 2, 4, 7 and 8, and setMode reads
	 * exactly those. Modes 3, 5, 9 and 10 build their message text each time they are entered.
	 */
	private TextLabel[] messages;
	/**
	 * Button caption textures keyed by name. The key does not always match the caption: "START
	 * OVER" holds the texture reading RESTART.
	 */
	private Map<String, TextLabel> buttonLabels;
	/**
	 * Current mode. Both switches in setMode and the nested switches in onUpdate branch on it, so
	 * a new mode needs a case in each of these places.
	 */
	private int mode;
	/**
	 * Holds the mode that was active before the latest setMode call. For example, a failed
	 * purchase in mode 0 switches to mode 4, which leaves previousMode at 0.
	 */
	public int previousMode;
	/**
	 * Shown in the mode 3 text. It is read only when setMode(3) builds that text, so it must be
	 * set before that call.
	 */
	public int levelsBeaten;

	/**
	 * Rebuilds every widget and text texture from the current screen size. It creates each button
	 * and label panel but adds only the background, panel and buttons to nodes, and setMode later
	 * removes every button again. Any widget created here must also be removed in setMode, or it
	 * will stay visible in every mode.
	 */
	@Override
	public void onResize() {
		background = new Component();
		
        // The dim backdrop is centred on the screen and scaled to 1.2 times the scaled screen size
        // in each axis, so it covers the screen edges. For example, with a scaled width of 800 and
        // a sprite width of 64, the x scale is 800*1.2/64 = 15.
        Sprite image = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("panel_black"));
        background.position.x = ObjectRegistry.screenInfo.width/2f;
        background.position.y = ObjectRegistry.screenInfo.height/2f;
        background.scale.setX(ObjectRegistry.screenInfo.scaledWidth*1.2f/image.getWidth());
        background.scale.setY(ObjectRegistry.screenInfo.scaledHeight*1.2f/image.getHeight());
        background.applySprite(image);
        background.scaleWithViewport = true;
        // Alpha 0.45 gives a translucent backdrop. show reads this value as the fade target, so
        // changing it here also changes where the fade-in ends.
        background.color.values[3] = 0.45f;
        nodes.addEntity(background);
        // Marks the layer as blocking through the ManagedLayer API, set once here alongside the
        // backdrop.
        setBlocking(true);
        
        // The array has twelve slots so it can be indexed directly by mode number. Slots without a
        // prepared message stay null.
        messages = new TextLabel[12];
        buttonLabels = new HashMap<String, TextLabel>();
		
		// Message panel
		Typeface tface = Typeface.create("Helvetica", Typeface.NORMAL);
		// Each message follows the same pattern: configure a TextLabel, turn it into a texture
		// with prepareTexture, store the returned label, then centre-align it. Costs are
		// concatenated when the text is built, so a change to revealLetterCost or
		// removeLettersCost appears only after the next onResize.
		TextLabel textSpecification = new TextLabel();
		textSpecification.textSize = 55;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("Do you want to show\na correct letter for\n"+GameController.revealLetterCost+" coins?");
		TextLabel spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[0] = spec;
        spec.alignment = Paint.Align.CENTER;

		textSpecification = new TextLabel();
		textSpecification.textSize = 55;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("Do you want to remove\nletters which are not part\nof the answer for "+GameController.removeLettersCost+" coins?");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[1] = spec;
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 55;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("All progress and coins\nwill be lost.\n\nAre you sure you want\nto delete this player?");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[2] = spec;
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 55;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("You don't have enough\ncoins.");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[4] = spec;
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 55;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("Get 10 coins for posting!\n\nSee if your friends on\nFacebook can figure it out.");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[8] = spec;
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 54;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("Are you sure you want\nto start over?\n\nYou will lose all progress\nincluding non-premium coins.");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
        messages[7] = spec;
        spec.alignment = Paint.Align.CENTER;

        
		// Create panel
		panel = new Component();
        // The panel sits at the origin and is scaled uniformly so its width is 95% of the scaled
        // screen width. setMode later changes only its y scale.
        Sprite spr = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("dialog_panel"));
        panel.applySprite(spr);
        panel.setPositionAndRotation(0, 0, 0);
		panel.scale.set(ObjectRegistry.screenInfo.scaledWidth * 0.95f / spr.getWidth());
		nodes.addEntity(panel);
		
		// Create message panel
        messagePanel = new Component();
        // At this point spec still holds the mode 7 message, the last one prepared. setMode
        // applies the correct sprite before messagePanel is ever added to nodes.
        Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
        messagePanel.applySprite(sprite);
        messagePanel.position.x = panel.position.x;
        messagePanel.position.y = panel.getScaledHalfHeight()*0.10f;
        
		leftButton = new ActionButton();
		Sprite[] leftImages = new Sprite[4];
		// Slot 0 is the normal image and slots 1 and 2 share the pressed image; slot 3 is left
		// null. The middle and centre buttons repeat this layout.
		leftImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image"));
		leftImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image_down"));
		leftImages[2] = leftImages[1];
		leftButton.setImages(leftImages);
		// ID 1 sends the confirming action to onUpdate.
		leftButton.setController(new ItemSelectListener(this, 1));
		leftButton.scale.set(1);
		// The x position is W/6 right of the panel centre, and the y position is 40% of the
		// panel's half height below it. For example, with a scaled panel width of 600, x = -300 +
		// 400 = 100.
		leftButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*4f/6f, -panel.getScaledHalfHeight()*0.4f);
		nodes.addEntity(leftButton);
		
        // Create label panel
		okLabel = new Component();
        Sprite labelSprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
        okLabel.applySprite(labelSprite);
        okLabel.position.copyFrom(leftButton.position);
        // The caption sits 65% of the button's half height below the button's centre, which places
        // the text on the button face.
        okLabel.position.y -= leftButton.getScaledHalfHeight()*0.65f;
        
		middleButton = new ActionButton();
		Sprite[] middleImages = new Sprite[4];
		middleImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image"));
		middleImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image_down"));
		middleImages[2] = middleImages[1];
		middleButton.setImages(middleImages);
		// ID 0 sends the declining action to onUpdate.
		middleButton.setController(new ItemSelectListener(this, 0));
		middleButton.scale.set(1);
		// The middle button mirrors the left one: with a panel width of 600 it sits at x = -300 +
		// 200 = -100, at the same height.
		middleButton.setPosition(-panel.getScaledHalfWidth()+panel.getScaledWidth()*2f/6f, leftButton.position.y);
		nodes.addEntity(middleButton);
		
        // Create label panel
		cancelLabel = new Component();
        Sprite cancelLabelSprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
        cancelLabel.applySprite(cancelLabelSprite);
        cancelLabel.position.copyFrom(middleButton.position);
        cancelLabel.position.y -= leftButton.getScaledHalfHeight()*0.65f;
        
		centerButton = new ActionButton();
		Sprite[] centerImages = new Sprite[4];
		centerImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image"));
		centerImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("button_image_down"));
		centerImages[2] = centerImages[1];
		centerButton.setImages(centerImages);
		// ID 0 is also used by the single centre button. In mode 4 it only closes the dialog; in
		// mode 8 it triggers the Facebook share.
		centerButton.setController(new ItemSelectListener(this, 0));
		centerButton.scale.set(1);
		centerButton.setPosition(0, leftButton.position.y);
		// Only the centre and long buttons get their sound here. setMode assigns the left and
		// middle buttons' sound each time it runs.
		centerButton.sound = SoundEffects.buttonSound;
		nodes.addEntity(centerButton);
		
        // Create label panel
		centerLabel = new Component();
        Sprite centerLabelSprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
        centerLabel.applySprite(centerLabelSprite);
        centerLabel.position.copyFrom(centerButton.position);
        centerLabel.position.y -= centerButton.getScaledHalfHeight()*0.65f;
		
		longButton = new ActionButton();
		Sprite[] longImages = new Sprite[4];
		longImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button"));
		longImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button_down"));
		longImages[2] = longImages[1];
		longButton.setImages(longImages);
		longButton.setController(new ItemSelectListener(this, 1));
		// The long buttons scale with the panel's y scale so they keep their size relative to the
		// panel. setMode stacks them again around the long button after it changes the panel's
		// height.
		longButton.scale.set(panel.scale.getY()*1.6f);
		// This first position uses a factor of 2.4 button heights. setMode replaces it with 2.8
		// every time a mode is set, so the value here is overwritten before the buttons are shown.
		longButton.setPosition(0, -panel.getScaledHalfHeight()+longButton.getScaledHeight()*2.4f);
		longButton.sound = SoundEffects.buttonSound;
		nodes.addEntity(longButton);
		
		// The label panels for the long buttons get no sprite here. Modes 5 and 9 apply their
		// captions in setMode.
		longButtonLabelPanel = new Component();
		longButtonLabelPanel.position.copyFrom(longButton.position);
		longButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.55f;
		
		lowerButton = new ActionButton();
		Sprite[] lowerImages = new Sprite[4];
		lowerImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button"));
		lowerImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button_down"));
		lowerImages[2] = lowerImages[1];
		lowerButton.setImages(lowerImages);
		lowerButton.setController(new ItemSelectListener(this, 0));
		lowerButton.scale.set(panel.scale.getY()*1.6f);
		// The lower and upper buttons sit exactly one long-button height below and above the long
		// button, forming a three-button column.
		lowerButton.setPosition(0, longButton.position.y-longButton.getScaledHeight()*1f);
		lowerButton.sound = SoundEffects.buttonSound;
		nodes.addEntity(lowerButton);
		
		lowerButtonLabelPanel = new Component();
		lowerButtonLabelPanel.position.copyFrom(lowerButton.position);
		lowerButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.55f;
		
		upperButton = new ActionButton();
		Sprite[] upperImages = new Sprite[4];
		upperImages[0] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button"));
		upperImages[1] = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture("long_button_down"));
		upperImages[2] = upperImages[1];
		upperButton.setImages(upperImages);
		// ID 2 reaches onUpdate's purchase case, which buys the smaller coin pack in modes 5 and
		// 9.
		upperButton.setController(new ItemSelectListener(this, 2));
		upperButton.scale.set(panel.scale.getY()*1.6f);
		upperButton.setPosition(0, longButton.position.y+longButton.getScaledHeight()*1f);
		nodes.addEntity(upperButton);
		upperButton.sound = SoundEffects.buttonSound;
		
		upperButtonLabelPanel = new Component();
		upperButtonLabelPanel.position.copyFrom(upperButton.position);
		upperButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.55f;
		
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("OK");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		// Each caption is prepared at size 45 and stored under a lookup key. setMode creates a
		// fresh sprite from these textures each time it needs a caption.
		buttonLabels.put("OK", spec);
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("LATER");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("LATER", spec);
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("CANCEL");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("CANCEL", spec);
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.typeface = tface;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("DELETE");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("DELETE", spec);
        spec.alignment = Paint.Align.CENTER;

		// The Facebook and RESTART captions set no typeface, unlike the earlier captions, so they
		// keep the TextLabel default.
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("Ask your friends on FB.");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("FACEBOOK_SHARE", spec);
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.color = Color.rgb(80, 80, 80);		
		// The invite reward is concatenated when onResize runs, like the message costs above.
		textSpecification.setText("Free "+GameController.inviteRewardCoins+" Coins (FB Invite)");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("FACEBOOK_INVITE", spec);
        spec.alignment = Paint.Align.CENTER;
        
		textSpecification = new TextLabel();
		textSpecification.textSize = 45;
		textSpecification.color = Color.rgb(80, 80, 80);		
		textSpecification.setText("RESTART");
		spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
		buttonLabels.put("START OVER", spec);
        spec.alignment = Paint.Align.CENTER;
		
		// Called once after all the textures for this layout have been prepared.
		ObjectRegistry.glRendererCore.flush();
	}
	
	/**
	 * Fades the dialog in the first time it is shown. If the layer is already active, the call
	 * does nothing.
	 */
	@Override
	public void show() {
		// Add fade event if being added
		if(!isActive())
		{
			// Walks every node now in the collection, so only the widgets the current mode added
			// fade in. setMode should therefore be called before show.
			ListNode node = nodes.entities.getHead();
			
			while(node != null)
			{
				SceneNode component = (SceneNode) node.value;
				
				FadeAction action = new FadeAction();
				// Each node fades from alpha 0 up to the alpha it had before, so the backdrop ends
				// at 0.45 and the other nodes at their own alpha.
				action.setTargetAlpha(component.color.values[3]);
				component.color.values[3] = 0;
				action.setDuration(200);
				component.addAction(action);
				
				node = node.next;
				
				// The next pointer is read before this test, so the test is true only for the last
				// node. Touch is marked consumed, and InputLockCallback runs when that node's fade
				// finishes. With an empty collection the loop never runs and neither step happens.
				if(node == null)
				{
					TouchManager.setConsumed(true);
					action.setOnFinish(new InputLockCallback(this));
				}
			}
			
			// The layer is added only after every fade action has been attached, so the first
			// frame already draws the nodes at alpha 0.
			ObjectRegistry.layerManager.addLayer(this);
		}
	}

	/**
	 * Removes the layer only while it is active. Every path that closes the dialog ends here.
	 */
	@Override
	public void exit() {
		if(isActive())
		{
			ObjectRegistry.layerManager.removeLayer(this);
		}
	}

	@Override
	public void reset() {
		
	}

	/**
	 * Runs each frame while the dialog is active. It advances node actions, handles key events,
	 * then checks whether the user touched outside the panel.
	 */
	@Override
	public void update() {
		nodes.updateAll();
		
		// Key events share the touch manager's event queue with touches. Only KeyEvent2 entries
		// are handled here; other entries are left in the queue.
		ListNode node = ObjectRegistry.touchManager.events.getHead();
		
		while(node != null)
		{
			// The next node is saved before any removal, so unlinking the current node does not
			// end the walk.
			ListNode next = node.next;
			
			if(node.value instanceof KeyEvent2)
			{
				KeyEvent2 keyEvent = (KeyEvent2) node.value;
				
				// The back key closes the dialog through onBackPressed, which does nothing while
				// touch is marked consumed, for example during the fade started by show.
				if(keyEvent.keyCode == KeyEvent.KEYCODE_BACK)
				{
					ObjectRegistry.touchManager.events.removeNode(node);
					onBackPressed();
				}
				
				// The back key reaches this line after the removeNode above has already removed it,
				// so the event is removed twice; every KeyEvent2 in the queue is consumed here
				// whether or not it is the back key, so no later layer sees key events while this
				// dialog handles input.
				ObjectRegistry.touchManager.events.removeNode(node);
			}
			
			node = next;
		}
		
		// Outside mode 3, the dialog closes on any frame where the panel reports no touch and
		// touch is not marked consumed. The rating prompt is excluded, so it can be answered only
		// with its buttons or the back key.
		if(!panel.hasTouch() && mode != 3 && !TouchManager.isConsumed())
		{
				onBackPressed();
		}
	}

	@Override
	public void draw() {
		nodes.drawAll();
	}

	/**
	 * Switches the dialog to a mode. It removes every optional widget, resets the panel height,
	 * positions the message, restacks the long buttons, and then adds back only the widgets the
	 * new mode uses. A mode without a case in the second switch, such as 6, leaves only the
	 * backdrop and panel. The renderer is flushed and synced at the end.
	 */
	public void setMode(int newMode) {
		// previousMode takes the old value before mode is overwritten, so the two are never equal
		// after a change.
		previousMode = mode;
		mode = newMode;
		
		// clear input
		nodes.remove(messagePanel);
		// Removing all optional widgets before adding any back means the same widget cannot be
		// added twice when the dialog goes from one mode to another.
		nodes.remove(middleButton);
		nodes.remove(leftButton);
		nodes.remove(centerButton);
		nodes.remove(cancelLabel);
		nodes.remove(okLabel);
		nodes.remove(centerLabel);
		nodes.remove(upperButton);
		nodes.remove(longButton);
		nodes.remove(lowerButton);
		nodes.remove(upperButtonLabelPanel);
		nodes.remove(longButtonLabelPanel);
		nodes.remove(lowerButtonLabelPanel);

		// reset scaling
		panel.scale.setY(panel.scale.getX());
		
        // Default message position: 10% of the panel's half height above the panel centre. The
        // switch below overrides it for some modes.
        messagePanel.position.x = panel.position.x;
        messagePanel.position.y = panel.getScaledHalfHeight()*0.10f;

		switch(newMode)
        {
			case 2: // delete player
		        messagePanel.position.x = panel.position.x;
		        // Mode 2 places the message by its own half height. The half height comes from the
		        // sprite the message panel already holds, because the mode 2 sprite is applied
		        // later, in the second switch.
		        messagePanel.position.y = messagePanel.getScaledHalfHeight()*-0.1f;
		        break;
			case 3: // rate me prompt
			case 8: // post to facebook prompt
			case 10: // tell your friends on fb?
		        messagePanel.position.x = panel.position.x;
		        messagePanel.position.y = -panel.getScaledHalfHeight()*0.07f;
		        break;
			case 5: // purchase window
			case 9:
		        // Modes 5 and 9 make the panel 1.2 times taller to fit three stacked long buttons.
		        panel.scale.setY(panel.scale.getY()*1.2f);
		        // With the panel 1.2 times taller, the message moves up to 42% of the new half
		        // height, leaving room below for the three long buttons.
		        messagePanel.position.x = panel.position.x;
				messagePanel.position.y = panel.getScaledHalfHeight()*0.42f;
				break;
			default:
		        panel.scale.setY(panel.scale.getY());
		        messagePanel.position.x = panel.position.x;
				messagePanel.position.y = panel.getScaledHalfHeight()*0.10f;
				break;
        }
		
		// The long buttons are restacked on every call, because the panel's half height depends on
		// whether the 1.2 stretch was applied. For example, with a scaled panel half height of 300
		// and a button height of 50, the long button sits at y = -300 + 140 = -160, the lower
		// button at -210 and the upper button at -110.
		longButton.setPosition(0, -panel.getScaledHalfHeight()+longButton.getScaledHeight()*2.8f);
		
		longButtonLabelPanel.position.copyFrom(longButton.position);
		longButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.48f;

		// The caption offset here is 48% of the button's half height, slightly less than the 55%
		// used in onResize, which this overrides.
		lowerButton.setPosition(0, longButton.position.y-longButton.getScaledHeight()*1f);
		lowerButtonLabelPanel.position.copyFrom(lowerButton.position); 
		lowerButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.48f;
		
		upperButton.setPosition(0, longButton.position.y+longButton.getScaledHeight()*1f);
		upperButtonLabelPanel.position.copyFrom(upperButton.position); 
		upperButtonLabelPanel.position.y -= longButton.getScaledHalfHeight()*0.48f;
		
		// The left and middle buttons get the shared button sound here on every mode change.
		// onResize does not set it for them.
		leftButton.sound = SoundEffects.buttonSound;
		middleButton.sound = SoundEffects.buttonSound;
		// add elements to nodes
		switch(newMode)
        {
			// Modes 0, 1, 2 and 7 use the same two-button layout: left is the confirming button
			// (ID 1) and middle is the declining one (ID 0). Only the message and the left caption
			// differ.
			case 0: // reveal letter
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[0]));
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(middleButton);
		        nodes.addEntity(leftButton);
				nodes.addEntity(okLabel);
				nodes.addEntity(cancelLabel);
				break;
			case 1: // reduce letters
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[1]));
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(middleButton);
		        nodes.addEntity(leftButton);
				nodes.addEntity(okLabel);
				nodes.addEntity(cancelLabel);
				break;
			case 2: // delete player profile
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[2]));
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("DELETE")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(middleButton);
		        nodes.addEntity(leftButton);
				nodes.addEntity(okLabel);
				nodes.addEntity(cancelLabel);
				break;
			case 3: // rate me
				// The rating text is built on each entry because it contains levelsBeaten, which
				// can change between prompts.
				Typeface tface = Typeface.create("Helvetica", Typeface.NORMAL);
				TextLabel textSpecification = new TextLabel();
				textSpecification.typeface = tface;
				textSpecification.textSize = 50;
				textSpecification.color = Color.rgb(80, 80, 80);
				// On nook the rate prompt offers rateRewardCoins as a reward, which matches the
				// coins granted in onUpdate mode 3 on that platform only.
				if(PixelEngineSettings.platform.equals(Platform.nook))
					textSpecification.setText("GREAT JOB!\nYou've beaten "+levelsBeaten+" levels!\n\nGet "+GameController.rateRewardCoins+" coins by\ngiving us a 5 star review.");
				else
					textSpecification.setText("GREAT JOB!\nYou've beaten "+levelsBeaten+" levels!\nIf you enjoy playing the game\nplease rate it and we'll be\nsure to update the game.");
				textSpecification.alignment = Paint.Align.CENTER;
				// Alignment is set before prepareTexture here, whereas the prepared messages in
				// onResize set it on the returned label afterwards.
				TextLabel spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
				Sprite sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
		        messagePanel.applySprite(sprite);
		        // Flushes right after the new text texture is prepared, before the captions are
		        // applied.
		        ObjectRegistry.glRendererCore.flush();
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("LATER")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(middleButton);
		        nodes.addEntity(leftButton);
				nodes.addEntity(okLabel);
				nodes.addEntity(cancelLabel);
				break;
			// Single-button layout: only the centre button and its OK caption are shown. The
			// centre button's ID 0 has no case for mode 4 in onUpdate, so it only closes the
			// dialog.
			case 4: // not enough coins
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[4]));
				centerLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(centerButton);
		        nodes.addEntity(centerLabel);
				break;
				
			// The OK here is the centre button with ID 0. onUpdate's "no" branch therefore runs
			// shareWord for mode 8 and then closes the dialog.
			case 8: // FB post
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[8]));
				centerLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));
				// This sets the cancel label but never adds it to nodes, so mode 8 shows only the
				// centre button.
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(centerButton);
		        nodes.addEntity(centerLabel);
				break;
				
			// Mode 10 uses the two-button layout. OK (ID 1) starts the invite and keeps the dialog
			// open, while LATER (ID 0) has no mode 10 case and closes it.
			case 10: // tell your friends on fb?
				tface = Typeface.create("Helvetica", Typeface.NORMAL);
				textSpecification = new TextLabel();
				textSpecification.typeface = tface;
				textSpecification.textSize = 50;
				textSpecification.color = Color.rgb(80, 80, 80);
				textSpecification.setText("If you enjoy the game, why\nnot invite your friends to play?\n\nGet "+GameController.inviteRewardCoins+" coins. when you\ninvite your friends now.");
				textSpecification.alignment = Paint.Align.CENTER;
				spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
				sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
		        messagePanel.applySprite(sprite);
				// These captions replace whatever was applied in the previous mode, since the
				// label components are shared by all modes.
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("OK")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("LATER")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(leftButton);
		        nodes.addEntity(okLabel);
		        nodes.addEntity(middleButton);
				nodes.addEntity(cancelLabel);
				break;
				
			case 5: // purchase 1
			case 9:
				// This condition must match the one in onUpdate's "no" branch for modes 5 and 9.
				// When the invite is disabled or already done, the bottom button reads CANCEL and
				// closes the dialog; otherwise it offers the invite and keeps the dialog open.
				if(!GameController.inviteEnabled || PlatformUtils.getBoolean(FacebookHelper.invitedFlagKey, false))
					lowerButtonLabelPanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));
				else
					lowerButtonLabelPanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("FACEBOOK_INVITE")));
		        
				textSpecification = new TextLabel();
				textSpecification.textSize = 45;
				textSpecification.color = Color.rgb(80, 80, 80);
				// mode already equals newMode at this point, so mode 5 shows the not-enough-coins
				// text and mode 9 shows the get-more text.
				if(mode == 5) 
					textSpecification.setText("Not enough coins.");
				else
					textSpecification.setText("Get more coins.");
						
				textSpecification.alignment = Paint.Align.CENTER;
				spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
				sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
		        messagePanel.applySprite(sprite);

		        // The inventory may be null, and a product may have no details. In either case the
		        // caption falls back to a fixed description and price.
		        Inventory inventory = BillingService.getInventory();
		        
				textSpecification = new TextLabel();
				textSpecification.textSize = 45;
				textSpecification.color = Color.BLACK;
				// Upper button, ID 2: productId400 on nook, productId300 elsewhere. These must
				// match the product purchased in onUpdate case 2.
				if(PixelEngineSettings.platform == Platform.nook)
				{
					SkuDetails skuDetails = null; 
					if(inventory != null)
						skuDetails = inventory.getSkuDetails(GameController.productId400);
					if(skuDetails != null)
						textSpecification.setText("Buy "+skuDetails.getDescription()+" ("+skuDetails.getPrice()+")");
					else
						textSpecification.setText("Buy 400 coins ($1.99)");
				}
				else
				{
					// On platforms other than nook, the caption comes from productId300's
					// description and price when available.
					SkuDetails skuDetails = null;
					if(inventory != null)
						skuDetails = inventory.getSkuDetails(GameController.productId300);
					if(skuDetails != null)
						textSpecification.setText("Buy "+skuDetails.getDescription()+" ("+skuDetails.getPrice()+")");
					else
						textSpecification.setText("Buy 300 coins ($0.99)");
				}
				textSpecification.alignment = Paint.Align.CENTER;
				spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
				sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
		        upperButtonLabelPanel.applySprite(sprite);
				
				textSpecification = new TextLabel();
				textSpecification.textSize = 45;
				textSpecification.color = Color.BLACK;
				// Long button, ID 1: productId800 on nook, productId1200 elsewhere. These must
				// match the product purchased in onUpdate case 1 for modes 5 and 9.
				if(PixelEngineSettings.platform == Platform.nook)
				{
					SkuDetails skuDetails = null;
					if(inventory != null)
						skuDetails = inventory.getSkuDetails(GameController.productId800);
					if(skuDetails != null)
						textSpecification.setText("Buy "+skuDetails.getDescription()+" ("+skuDetails.getPrice()+")");
					else
						textSpecification.setText("Buy 800 coins ($2.99)");
				}
				else
				{
					SkuDetails skuDetails = null;
					if(inventory != null)
						skuDetails = inventory.getSkuDetails(GameController.productId1200);
					if(skuDetails != null)
						textSpecification.setText("Buy "+skuDetails.getDescription()+" ("+skuDetails.getPrice()+")");
					else
						textSpecification.setText("Buy 1200 coins ($2.99)");
				}
				textSpecification.alignment = Paint.Align.CENTER;
				spec = ObjectRegistry.textTextureCache.prepareTexture(textSpecification);
				sprite = ObjectRegistry.spriteFactory.createFromTexture(spec);
		        // The long-button caption is applied before the widgets are added below, so the
		        // button never shows an empty label panel.
		        longButtonLabelPanel.applySprite(sprite);
		        
				// All three long buttons and their captions are added, which gives the purchase
				// column: smaller pack on top, larger pack in the middle, cancel or invite at the
				// bottom.
				nodes.addEntity(messagePanel);
		        nodes.addEntity(lowerButton);
		        nodes.addEntity(longButton);
		        nodes.addEntity(longButtonLabelPanel);
		        nodes.addEntity(lowerButtonLabelPanel);
		        nodes.addEntity(upperButton);
				nodes.addEntity(upperButtonLabelPanel);
				
				break;
				
			case 7: // start over
		        // This uses the panel's unscaled half height, so the message sits just below the
		        // panel centre. It overrides the default position set by the first switch.
		        messagePanel.position.y = panel.position.y-panel.getHalfHeight()*0.02f;
		        messagePanel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(messages[7]));
				okLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("START OVER")));
				cancelLabel.applySprite(ObjectRegistry.spriteFactory.createFromTexture(buttonLabels.get("CANCEL")));

				nodes.addEntity(messagePanel);
		        nodes.addEntity(middleButton);
		        nodes.addEntity(leftButton);
				nodes.addEntity(okLabel);
				nodes.addEntity(cancelLabel);
				break;
        }

		// Flushed and synced once at the end of each mode change, after all the new textures and
		// sprites have been created.
		ObjectRegistry.glRendererCore.flush();
	    ObjectRegistry.glRendererCore.sync(); 
	}

	/**
	 * The callback is kept until a confirm in mode 2 or 7 runs it. Setting a new one replaces any
	 * callback that has not run yet.
	 */
	public void setPendingCallback(Callback callback) {
		pendingCallback = callback;
	}
	
	/**
	 * Loads the textures onResize looks up by name, with their fixed sizes.
	 */
	@Override
	public void onLoadAssets() {
		ObjectRegistry.textureCache.loadFromResource("dialog_panel", 1024, 1024);
		ObjectRegistry.textureCache.loadFromResource("long_button", 512, 128);
		ObjectRegistry.textureCache.loadFromResource("long_button_down", 512, 128);		
	}

	/**
	 * Handles a button ID for the current mode. Most cases do their action and fall through to
	 * exit(). Cases that return early leave the dialog open, either because they switched mode or
	 * because a purchase or invite flow is still in progress. IDs arriving while the layer is
	 * inactive are ignored.
	 */
	@Override
	public void onUpdate(int ID) {
		if(isActive())
		{
			switch(ID)
			{
	            case 1: // yes
					switch(mode)
					{
						case 0:
							// spendCoins decides the outcome. If it succeeds, the letter is
							// revealed and the dialog closes.
							if(GameController.currentPlayer.spendCoins(GameController.revealLetterCost))
								GameController.boardView.board.revealLetter();
							else
							{
								// If the coins cannot be spent, the dialog switches to mode 4 in
								// place and returns before exit(), so it stays open with the
								// not-enough-coins message.
								setMode(4);
								return;
							}
							break;
						case 1:
							if(GameController.currentPlayer.spendCoins(GameController.removeLettersCost))
								GameController.boardView.board.clearWrongLetters();
							else
							{
								setMode(4);
								return;
							}
							break;
						case 7: // start over
						// Deleting a player and starting over both defer to the callback set by
						// the caller.
						case 2:
							if(pendingCallback != null)
							{
								// The field is cleared right after the call, so a second confirm
								// cannot run the same action again.
								pendingCallback.invoke();
								pendingCallback = null;
							}
							break;
						case 3:
							// Builds a platform-specific intent that opens the store page. The
							// slideme branch uses the store app's link when its manager package is
							// installed, and a web link otherwise.
							Intent i = null;
							if(PixelEngineSettings.platform.equals(Platform.android))
							{
								i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("market://details?id=YOUR_PACKAGE_NAME"));
							}
							else if(PixelEngineSettings.platform.equals(Platform.amazon))
							{
								i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=YOUR_PACKAGE_NAME"));
							}
							else if(PixelEngineSettings.platform.equals(Platform.nook))
							{
								i = new Intent();
								i.setAction("com.bn.sdk.shop.details");
								i.putExtra("product_details_ean",GameController.nookProductId);
							}
							else if(PixelEngineSettings.platform.equals(Platform.slideme))
							{
								i = new Intent(Intent.ACTION_VIEW);
								if(PlatformUtils.isPackageInstalled("com.slideme.sam.manager"))
									i.setData(Uri.parse("sam://details?bundleId=YOUR_BUNDLE_ID"));
								else
								{
									i.setData(Uri.parse("http://slideme.org/application/YOUR_APP_SLUG#fivestar-form-node-YOUR_NODE_ID"));
								}
									
							}
							ObjectRegistry.context.startActivity(i);
							if(PixelEngineSettings.platform.equals(Platform.nook))
							{ 
								// On nook only, the reward coins are added directly, the board's
								// level info is refreshed, and the new total is saved with
								// updateGold. A chained task then runs CoinsEarnedCallback after
								// its duration of 1000.
								GameController.currentPlayer.coins += GameController.rateRewardCoins;
								GameController.boardView.refreshLevelInfo();
								((GameDatabase) ObjectRegistry.gameDatabase).updateGold(GameController.currentPlayer);
								// Scheduling through the task manager delays the callback instead
								// of running it immediately after startActivity.
								ChainedTask task = new ChainedTask();
								task.addTask(new CoinsEarnedCallback(this));
								task.setDuration(1000);
								ObjectRegistry.taskManager.startTask(task);
							}
							else
							{
								ChainedTask task = new ChainedTask();
								task.addTask(new SupportThanksCallback(this));
								task.setDuration(1000);
								ObjectRegistry.taskManager.startTask(task);
							}

							if(ObjectRegistry.analytics != null)
							{
								// The numRateAsked setting must hold an integer string here.
								// Otherwise Integer.valueOf throws NumberFormatException.
								int n = Integer.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "numRateAsked"));
								ObjectRegistry.analytics.logEvent("RateMe - Yes:"+n);
							}
							// After a yes, the count is stored as 100, whatever its earlier value.
							// This write does not depend on analytics being present.
							ObjectRegistry.gameDatabase.setSetting("numRateAsked", 100+"");
							
							break;
						case 5:
						case 9:
							// The purchase starts for the product named on the long button, so the
							// nook and other branches must match the captions chosen in setMode.
							if(PixelEngineSettings.platform == Platform.nook)
								ObjectRegistry.pixelIAP.purchase(GameController.productId800);
							else
								ObjectRegistry.pixelIAP.purchase(GameController.productId1200);
							return; // don't close this yet
						// The invite flow starts and the prompt stays up, so the dialog is not
						// closed here.
						case 10:
							FacebookHelper.inviteFriends();
							return; // don't close this yet
					}
					break;
	            case 0: // no
					switch(mode)
					{
						// Declining the rating prompt only logs the current numRateAsked count
						// when analytics is present. The count is not changed, and the dialog
						// closes.
						case 3:
							if(ObjectRegistry.analytics != null)
							{
								int n = Integer.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "numRateAsked"));
								ObjectRegistry.analytics.logEvent("RateMe - No: "+n);
							}
							break;
						// In mode 8, the centre OK button sends ID 0, so the share runs here
						// before the dialog closes.
						case 8:
							FacebookHelper.shareWord();
							break;
						case 5:
						case 9:
							// This condition is the same test setMode used to choose the bottom
							// caption. When the invite is unavailable the button read CANCEL: it
							// logs the event and closes. Otherwise it starts the invite and stays
							// open.
							if(!GameController.inviteEnabled || PlatformUtils.getBoolean(FacebookHelper.invitedFlagKey, false))
							{
								if(ObjectRegistry.analytics != null)
								{
									int n = Integer.valueOf(ObjectRegistry.gameDatabase.queryString("GameSetting", "value", "uniqueKey", "numRateAsked"));
									ObjectRegistry.analytics.logEvent("RateMe - No: "+n);
								}
							}
							else
							{
								FacebookHelper.inviteFriends();
								return; // don't close this yet
							}
							break;
							
					}
					break;
	            // ID 2 comes only from the upper button, which setMode shows only in modes 5 and
	            // 9. Any other mode falls through and closes the dialog.
	            case 2: // Buy something
					switch(mode)
					{
						case 5:
						case 9:
							// Buys the smaller pack named on the upper button.
							if(PixelEngineSettings.platform == Platform.nook)
								ObjectRegistry.pixelIAP.purchase(GameController.productId400);
							else
								ObjectRegistry.pixelIAP.purchase(GameController.productId300);
							return; // don't close this yet
					}
					break;
	        }
			
			// Reached for every ID and mode that did not return early above, including IDs with no
			// matching case.
			exit();
		}
	}

	/**
	 * Closes the dialog unless touch is marked consumed, and returns whether it closed. update()
	 * calls this for the back key and for touches away from the panel.
	 */
	@Override
	public boolean onBackPressed() {
		boolean closed = false;
		
		if(!TouchManager.isConsumed())
		{
			exit();
			closed = true;
		}
		
		return closed;
	}


}
