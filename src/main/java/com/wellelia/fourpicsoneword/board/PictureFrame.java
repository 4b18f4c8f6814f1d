/*
 * Tappable picture frame with a pic_bg background child; a tap runs toggleZoom, which animates the
 * frame between its grid slot and PuzzleBoard.zoomTarget. Zooming in saves the current position
 * and scale so zooming out can restore them. board must be set before any tap, since toggleZoom
 * uses its scene.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.R;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.Graphics.WrappedTexture;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.actions.ValueAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.ui.ActionButton;
import com.wellelia.pixelengine.ui.TouchState;
import com.wellelia.pixelengine.util.Vector3;

/**
 * Tappable picture that toggles between its slot and an enlarged view at PuzzleBoard.zoomTarget;
 * active blocks taps while the 200 ms animation runs.
 */
public class PictureFrame extends ActionButton
{
	public PuzzleBoard board;
	public Component picture;
	Component backPicture;

	/**
	 * savedScale and origin hold what was captured at the last zoom-in; zoomedIn decides which way
	 * the next tap goes.
	 */
	private float savedScale;
	private boolean zoomedIn;
	private Vector3 origin;

	public PictureFrame()
	{
		super();
		Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadFromArray("pic_bg", R.array.d256x256)));
		
		picture = new Component();
		picture.setSprite(grabSprite);
		picture.scale.set(1.08f);
		// Offsets the background by 3% of its scaled half width, positive on x and negative on y.
		picture.setPosition(picture.getScaledHalfWidth() * .03f, -picture.getScaledHalfWidth() * .03f);
		
		backPicture = new Component();
		
		origin = new Vector3();
		zoomedIn = false;
		
		setController(new FlipStartListener(this));
		
		addChild(picture);
	}


	
	/**
	 * Called on tap; alternates between zooming in (zoomedIn true) and returning to the saved
	 * position and scale.
	 */
	final void toggleZoom() {
		if (active) {
			// Re-added at the end so the frame is drawn on top
			board.scene.remove(this);
			
			// Fit the picture to the available height and the screen width
			float desiredUnscaledHeight;
			float desiredScale;
			float currentWidth;
			
			currentWidth = picture.getWidth();

			desiredUnscaledHeight = ObjectRegistry.screenInfo.height * .66f - GameController.letterRowHeight;

			// Uses the board's available height divided by the width: height 1000 and letter row
			// 100 give 560, so a 256-wide picture gets 2.1875, capped to 480/256 = 1.875 on a
			// 480-wide screen.
			desiredScale = desiredUnscaledHeight / currentWidth;

			if (currentWidth * desiredScale > ObjectRegistry.screenInfo.width) {
				desiredScale = ObjectRegistry.screenInfo.width / currentWidth;
			}
			
			// Cleared before the actions are queued; FlipDoneListener or FlipBackDoneListener sets
			// it back when the move ends.
			active = false;
			
			zoomedIn = !zoomedIn;
			
			if (zoomedIn) {
				clearActions();
				// Captured before the move so the zoom-out branch can return to this exact spot;
				// only the x scale is saved and later restored.
				origin.copyFrom(position);
				savedScale = scale.getX();
				
				MoveToAction moveTo = new MoveToAction();
				moveTo.setDestination(PuzzleBoard.zoomTarget.x, PuzzleBoard.zoomTarget.y);
				moveTo.setDuration(200);
				addAction(moveTo);
				// Only the move carries the finish listener; both actions last 200 ms, so position
				// and scale finish together.
				moveTo.setOnFinish(new FlipDoneListener(this));

				
				ValueAction scaleToAction = new ValueAction();
				scaleToAction.setValue(desiredScale, scale);
				scaleToAction.setDuration(200);
				addAction(scaleToAction);
				
			} else {
				// desiredScale goes unused in this branch; the frame returns to the values saved
				// at the last zoom-in.
				clearActions();
				MoveToAction moveTo = new MoveToAction();
				moveTo.setDestination(origin.x, origin.y);
				moveTo.setDuration(200);
				addAction(moveTo);
				moveTo.setOnFinish(new FlipBackDoneListener(this));
				
				ValueAction scaleToAction = new ValueAction();
				scaleToAction.setValue(savedScale, scale);
				scaleToAction.setDuration(200);
				addAction(scaleToAction);
				
			}
			
			board.scene.addEntity(this);
		}
		
	}

	public void loadPicture(String drawable) {
			Sprite grabSprite = ObjectRegistry.spriteFactory.createFromTexture(new WrappedTexture(ObjectRegistry.textureCache.loadFromArray(drawable, R.array.d256x256)));

			setPicture(grabSprite);

	}

	/**
	 * Does nothing when the sprite or its frame is null; otherwise the sprite becomes the image
	 * for every touch state and backPicture gets the same sprite.
	 */
	public void setPicture(Sprite sprite) {
		updateChildren();
	  if (sprite != null && sprite.frame != null) {
			backPicture.applySprite(sprite);
	  
		  setSprite(sprite);
	  	Sprite sprites[] = { sprite, sprite, sprite, sprite };
		  setImages(sprites);
		  		  
		  addChild(picture);
			addChild(backPicture);
	  }
	}



	@Override
	public void setImages(Sprite[] stateImages) {
		this.stateImages = stateImages;
		state = TouchState.UP;
		applySprite(this.stateImages[state.ordinal()]);
		updateBounds();
	}

}
