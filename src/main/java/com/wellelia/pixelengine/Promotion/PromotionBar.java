/*
 * Builds a sliding promotion bar scene node from a background sprite, a toggle button carrying an
 * arrow, and a paged scroller with one tile per promo entry. Clicking a tile opens its store page.
 * In landscape the bar is rotated 90 degrees, placed at the edge where x is halfScreenWidth and
 * scrolls vertically; otherwise it sits where y is -halfScreenHeight and scrolls horizontally. The
 * constructor starts the bar offscreen and collapses it, then registers it as
 * PromoManager.promoBar. expand and collapse slide it between the hidden and shown positions, and
 * ToggleClickListener picks between them by reading expanded.
 */
package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.network.NetworkHelper;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.ui.PagedScroller;
import com.wellelia.pixelengine.util.Vector2;

import java.util.ArrayList;
import java.util.HashMap;

public class PromotionBar extends SceneNode {

	private Component barSprite;
	private ActionButton toggleSprite;
	private Component toggleArrow;
	private PagedScroller promoContainer;
	
	private boolean isLandscape;

	/**
	 * Entries must carry "mediaURL", whose image name keys a cached texture, and "marketID" for
	 * the tile's click handler.
	 */
	public ArrayList<HashMap<String, String>> promoData;


	/**
	 * Set only by expand and collapse, and read by ToggleClickListener to choose the next move.
	 */
	boolean expanded;
	
	/**
	 * Shown puts the bar's centre half its thickness inside the screen edge, so the whole bar is
	 * visible; hidden puts the centre the same distance outside the edge.
	 */
	private Vector2 shownPosition = new Vector2();
	private Vector2 hiddenPosition = new Vector2();
	private Vector2 offscreenPosition = new Vector2();
	
	
	public PromotionBar(ArrayList<HashMap<String, String>> promoData) {
		this.promoData = promoData;
		
		isLandscape = PixelEngineSettings.landscape;
		
		// The screen dimension that the bar runs along; every size below is a fraction of it.
		float deviceScale;
		if (isLandscape) {
			deviceScale = ObjectRegistry.screenInfo.screenHeight;
		} else {
			deviceScale = ObjectRegistry.screenInfo.screenWidth;
		}
		
		barSprite = new Component();
		barSprite.setSprite(ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadTexture("promobar"))));
		if (isLandscape) {
			barSprite.rotation = 90f;
			// The bar's length fills deviceScale and its thickness is 24.5% of it; for example,
			// deviceScale 720 gives a thickness of 176.4.
			barSprite.scale.setX(deviceScale / barSprite.getWidth());
			barSprite.scale.setY(.245f * deviceScale / barSprite.getHeight());
		} else {
			barSprite.scale.setX(deviceScale / barSprite.getWidth());
			barSprite.scale.setY(.245f * deviceScale / barSprite.getHeight());
		}
		addChild(barSprite);
		
		
		toggleSprite = new ActionButton();
		Sprite[] toggleImages = new Sprite[4];
		toggleImages[0] = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadTexture("promotoggle")));
		toggleImages[1] = toggleImages[0];
		toggleImages[2] = toggleImages[1];
		toggleSprite.setImages(toggleImages);
		toggleSprite.setController(new ToggleClickListener(this));
		// Scaled uniformly so the toggle's width is 1.6 bar half-heights; a bar 176.4 thick (half
		// 88.2) gives a toggle 141.12 wide.
		toggleSprite.scale.set(barSprite.getScaledHalfHeight() * 1.6f / toggleSprite.getWidth());
		if (isLandscape) {
			toggleSprite.rotation = 90f;
			// 0.87 of the bar's half thickness plus the toggle's own half height puts most of the
			// toggle beyond the bar's inner edge, so part of it can stay on screen while the bar
			// is hidden.
			toggleSprite.setPosition(-barSprite.getScaledHalfHeight() * .87f - toggleSprite.getScaledHalfHeight(), 0); 
		} else {
			toggleSprite.setPosition(0, barSprite.getScaledHalfHeight() * .87f + toggleSprite.getScaledHalfHeight());
		}
		addChild(toggleSprite);
		
		toggleArrow = new Component();
		toggleArrow.setSprite(ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadTexture("promotoggleup"))));
		toggleArrow.scale.set(1.2f);
		toggleSprite.addChild(toggleArrow);

		
		promoContainer = new PagedScroller();
		
		
		promoContainer.flingEnabled = false;
		promoContainer.alwaysSnap = false;
		promoContainer.unclamped = false;
		promoContainer.itemSpacing = 10f;
		if (isLandscape) {
			promoContainer.setPosition(barSprite.getHalfHeight() * .03f, 0);
			toggleArrow.setPosition(0, toggleSprite.getHalfWidth() * 0.16f);
			promoContainer.vertical = true;
		} else {
			promoContainer.setPosition(0, -barSprite.getHalfHeight() * .03f);
			toggleArrow.setPosition(0, -toggleSprite.getHalfWidth() * 0.16f);
			promoContainer.vertical = false;
		}
		
		
		if (isLandscape) {
			// For example, halfScreenWidth 360 in portrait gives a startOffset of -288, i.e. 80%
			// of the half screen.
			promoContainer.startOffset = ObjectRegistry.screenInfo.halfScreenHeight * .8f;
		} else {
			promoContainer.startOffset = -ObjectRegistry.screenInfo.halfScreenWidth * .8f;
		}
		
		ActionButton promoSprite;
		String imageName;
		for (HashMap<String, String> i : promoData) {
			imageName = NetworkHelper.extractImageName(i.get("mediaURL"));
			promoSprite = new ActionButton();
			// The texture is looked up by the image name that ImageLoadTask uses when it loads
			// each promo bitmap.
			Sprite sectionSprite = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.loadTexture(imageName));
			Sprite[] promoImages = new Sprite[4];
			promoImages[0] = sectionSprite;
			promoImages[1] = promoImages[0];
			promoImages[2] = promoImages[1];
			promoSprite.setImages(promoImages);
			// Each tile is scaled so that its width becomes 19% of deviceScale; with deviceScale
			// 720 every tile is 136.8 wide, whatever its source size.
			promoSprite.scale.set(.19f * deviceScale / promoSprite.getScaledWidth());
			promoSprite.setController(new ItemClickListener(this, i));
			promoContainer.addChild(promoSprite);
		}
		
		addChild(promoContainer);
		
		if (isLandscape) {
			// Because the bar is rotated in landscape, the scroller takes the bar's scaled height
			// as its width and its scaled width as its height.
			promoContainer.setWidth((int) barSprite.getScaledHeight());
			promoContainer.setHeight((int) barSprite.getScaledWidth());
			
			shownPosition.set(ObjectRegistry.screenInfo.halfScreenWidth - barSprite.getScaledHalfHeight(), 0);
			hiddenPosition.set(ObjectRegistry.screenInfo.halfScreenWidth + barSprite.getScaledHalfHeight(), 0);
			// Offscreen is the start of the first slide: half a bar thickness past hidden in
			// landscape, and a further halfScreenHeight below hidden in portrait.
			offscreenPosition.set(ObjectRegistry.screenInfo.halfScreenWidth + barSprite.getScaledHalfHeight() * 2, 0);
		} else {
			promoContainer.setHeight((int) barSprite.getScaledHeight());
			promoContainer.setWidth((int) barSprite.getScaledWidth());
			
			shownPosition.set(0, barSprite.getScaledHalfHeight() - ObjectRegistry.screenInfo.halfScreenHeight);
			hiddenPosition.set(0, -barSprite.getScaledHalfHeight() - ObjectRegistry.screenInfo.halfScreenHeight);
			offscreenPosition.set(0, -barSprite.getScaledHalfHeight() - ObjectRegistry.screenInfo.halfScreenHeight * 2);
		}
		
		// Placing the bar offscreen first makes the collapse below animate it into the hidden
		// position.
		setPosition(offscreenPosition.x, offscreenPosition.y);
		collapse();
		PromoManager.promoBar = this;
	}
	
	/**
	 * The type argument is ignored, and the bar is built from PromoManager.promoLists.
	 */
	public PromotionBar(PromotionType type) {
		this(PromoManager.promoLists);
	}
	
	
	/**
	 * Every position change also calls setParent(this) on the toggle; toggleSprite must be
	 * assigned before this runs, and the constructor first calls it only after building the
	 * toggle.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		toggleSprite.setParent(this);
	}

	/**
	 * Expands the bar: it slides to the shown position and flips the arrow.
	 */
	public void expand() {
		// Clearing queued actions first lets only this 300 ms slide drive the bar, even if a
		// collapse was still in progress.
		clearActions();
		MoveToAction moveAction = new MoveToAction();
		moveAction.setDestination(shownPosition.x, shownPosition.y);
		moveAction.setDuration(300L);
		addAction(moveAction);
		toggleArrow.setSprite(ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadTexture("promotoggledown"))));
		
		if (isLandscape) {
			// The arrow is moved by 0.16 toggle half-widths while expanded; collapse sets that
			// offset back to zero.
			toggleArrow.setPosition(0, -toggleSprite.getHalfWidth() * 0.16f);
		} else {
			toggleArrow.setPosition(0, -toggleSprite.getHalfWidth() * 0.16f);
		}
		
		expanded = true;
	}

	public void collapse() {
		clearActions();
		MoveToAction moveAction = new MoveToAction();
		moveAction.setDuration(300L);
		moveAction.setDestination(hiddenPosition.x, hiddenPosition.y);
		addAction(moveAction);
		toggleArrow.setSprite(ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadTexture("promotoggleup"))));
		
		if (isLandscape) {
			toggleArrow.setPosition(0, toggleSprite.getHalfWidth() * 0.0f);
		} else {
			toggleArrow.setPosition(0, -toggleSprite.getHalfWidth() * 0.0f);
		}
		
		expanded = false;		
	}
	
	
}
