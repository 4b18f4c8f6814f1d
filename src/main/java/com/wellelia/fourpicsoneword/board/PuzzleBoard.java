/*
 * Lays out four tappable picture slots in a 2x2 grid above the letter row and animates the change
 * of level. The slots and the paper stacks under them live in scene, while four fly frames are
 * updated and drawn separately after the scene so they appear on top. A level change runs
 * launchExit, which copies the old slot pictures into the fly frames, before setPuzzle loads the
 * new ones; scheduleReveal then makes the next update send the fly frames spinning to
 * exitPositions, and frame 3's finish listener unloads textures the new slots no longer use.
 * Layout is computed in the constructor and again in updateScale.
 */
package com.wellelia.fourpicsoneword.board;

import com.wellelia.fourpicsoneword.GameController;
import com.wellelia.fourpicsoneword.SoundEffects;
import com.wellelia.fourpicsoneword.levels.Level;
import com.wellelia.pixelengine.Graphics.Sprite;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.actions.FieldAction;
import com.wellelia.pixelengine.actions.MoveToAction;
import com.wellelia.pixelengine.entity.Component;
import com.wellelia.pixelengine.entity.SceneLayer;
import com.wellelia.pixelengine.util.IntervalTimer;
import com.wellelia.pixelengine.util.Vector3;

public class PuzzleBoard extends SceneNode
{
	public SceneLayer scene;
	PictureFrame slot0;
	PictureFrame slot1;
	PictureFrame slot2;
	PictureFrame slot3;
	/**
	 * Fly frames stay out of scene, start invisible and inactive, and have no board, so toggleZoom
	 * is never reached through them.
	 */
	PictureFrame flyFrame0;
	PictureFrame flyFrame1;
	PictureFrame flyFrame2;
	PictureFrame flyFrame3;
	/**
	 * Shared scale for slots and fly frames; the stacks use 1.2 times it.
	 */
	float pictureScale;
	/**
	 * Set by scheduleReveal and cleared by runReveal once the flight actions are queued.
	 */
	boolean revealPending = false;
	private IntervalTimer revealDelay;
	Vector3[] slotPositions;
	Vector3[] exitPositions;
	/**
	 * Static so PictureFrame.toggleZoom can read it without a board reference.
	 */
	public static Vector3 zoomTarget;
	Component stackSprite0;
	Component stackSprite1;
	Component stackSprite2;
	Component stackSprite3;
	
	public PuzzleBoard()
	{
		super();
		scene = new SceneLayer();
		revealDelay = new IntervalTimer(200);
		
		float unscaledLetterRowHeight = GameController.letterRowHeight;
		
		float desiredUnscaledWidth = ObjectRegistry.screenInfo.halfWidth;

		float screenOffset = ObjectRegistry.screenInfo.halfHeight;
		
		// Available height above the letter row
		float desiredUnscaledHeight = ObjectRegistry.screenInfo.height * .66f - unscaledLetterRowHeight;
		
		slot0 = new PictureFrame();
		slot1 = new PictureFrame();
		slot2 = new PictureFrame();
		slot3 = new PictureFrame();
		flyFrame0 = new PictureFrame();
		flyFrame1 = new PictureFrame();
		flyFrame2 = new PictureFrame();
		flyFrame3 = new PictureFrame();
		flyFrame0.color.values[3] = 0;
		flyFrame1.color.values[3] = 0;
		flyFrame2.color.values[3] = 0;
		flyFrame3.color.values[3] = 0;
		flyFrame0.active = false;
		flyFrame1.active = false;
		flyFrame2.active = false;
		flyFrame3.active = false;
		
		// Only the slots get a board reference, which toggleZoom on a frame needs; fly frames
		// must never be toggled.
		slot0.board = this;
		slot1.board = this;
		slot2.board = this;
		slot3.board = this;

		// Keep ratio within desired bounds
		pictureScale = desiredUnscaledHeight * .5f / slot0.picture.getHeight();
		
		// The first estimate gives each of two rows half the available height; it is capped so one
		// picture fits in half the screen width, then cut by 2%. E.g. available height 560 and a
		// 256-square picture give 1.09375, a width of 280 within a half width of 300, so 1.071875
		// after the cut.
		if (slot0.picture.getWidth() * pictureScale > desiredUnscaledWidth) {
			pictureScale = desiredUnscaledWidth / slot0.picture.getWidth();
		}
		pictureScale *= .98f;
					
		// The scaled half height sets the grid spacing: columns sit 1.05 of it left and right of
		// center, the second row 2.1 of it below the first.
		float scaledHalfHeight = slot0.picture.getScaledHalfHeight() * pictureScale;
		// scaledHalfHeight multiplies the picture's own scaled half height, which already includes
		// its 1.08 scale, by pictureScale.
		slot0.scale.set(pictureScale);
		slot1.scale.set(pictureScale);
		slot2.scale.set(pictureScale);
		slot3.scale.set(pictureScale);
		flyFrame0.scale.set(pictureScale);
		flyFrame1.scale.set(pictureScale);
		flyFrame2.scale.set(pictureScale);
		flyFrame3.scale.set(pictureScale);

		slotPositions = new Vector3[4];
		
		// Calculate window position
		
		slotPositions[0] = new Vector3();
		slotPositions[1] = new Vector3();
		// With half height 500, letter row 100 and scaled half height 100, slots 0 and 1 sit at x
		// = -105 and 105, y = 300, and slots 2 and 3 at y = 90.
		slotPositions[2] = new Vector3();
		slotPositions[3] = new Vector3();
		
		slotPositions[0].set(-scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight, 0);
		slotPositions[1].set(scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight, 0);
		slotPositions[2].set(-scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 3.1f, 0);
		slotPositions[3].set(scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 3.1f, 0);

		// Two scaled half heights down, about midway between the row centers at 1 and 3.1, and 2%
		// of a half height left of center; the example above gives (-2, 200).
		zoomTarget = new Vector3();
		zoomTarget.set(-scaledHalfHeight * .02f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 2, 0);

		exitPositions = new Vector3[4];
		exitPositions[0] = new Vector3();
		exitPositions[1] = new Vector3();
		exitPositions[2] = new Vector3();
		exitPositions[3] = new Vector3();
		
		// Exit x is slot 1's x times 3.5 to each side; top frames use slot 1's y times 2.5, bottom
		// frames slot 1's y negated. The example gives (-367.5, 750), (367.5, 750), (-367.5, -300)
		// and (367.5, -300).
		exitPositions[0].set(-slotPositions[1].x * 3.5f, slotPositions[1].y * 2.5f, 0);
		exitPositions[1].set(slotPositions[1].x * 3.5f, slotPositions[1].y * 2.5f, 0);
		exitPositions[2].set(-slotPositions[3].x * 3.5f, -slotPositions[1].y, 0);
		exitPositions[3].set(slotPositions[3].x * 3.5f, -slotPositions[1].y, 0);

		slot0.setPosition(slotPositions[0]);
		slot1.setPosition(slotPositions[1]);
		slot2.setPosition(slotPositions[2]);
		slot3.setPosition(slotPositions[3]);
		
		// One paperStack sprite is shared by all four stacks.
		Sprite paperStack = ObjectRegistry.spriteFactory.createFromTexture(ObjectRegistry.textureCache.getTexture("pics_stack"));
		
		float stackZoom = pictureScale * 1.2f;
		
		Component stack0 = new Component();
		stack0.setSprite(paperStack);
		stack0.scale.set(stackZoom);
		stack0.setPosition(slotPositions[0]);
		scene.addEntity(stack0);
		stackSprite0 = stack0;

		Component stack1 = new Component();
		stack1.setSprite(paperStack );
		stack1.scale.set(stackZoom);
		stack1.setPosition(slotPositions[1]);
		scene.addEntity(stack1);
		stackSprite1 = stack1;

		Component stack2 = new Component();
		stack2.setSprite(paperStack );
		stack2.scale.set(stackZoom);
		stack2.setPosition(slotPositions[2]);
		scene.addEntity(stack2);
		stackSprite2 = stack2;

		Component stack3 = new Component();
		stack3.setSprite(paperStack );
		stack3.scale.set(stackZoom);
		stack3.setPosition(slotPositions[3]);
		scene.addEntity(stack3);
		stackSprite3 = stack3;

		// Added after the stacks; since later entities draw on top (PictureFrame re-adds itself
		// for that), each stack stays under its slot.
		scene.addEntity(slot0);
		scene.addEntity(slot1);
		scene.addEntity(slot2);
		scene.addEntity(slot3);

	}
	
	/**
	 * Repeats the constructor's layout for the current screen size, overwriting slotPositions and
	 * exitPositions in place and moving the slots and stacks, while the fly frames are only
	 * rescaled. stackSprite3 is assigned after every other field this method reads, so a null
	 * value means construction has not got that far.
	 */
	public void updateScale()
	{
		// Don't update yet if we're still being initialized
		if (stackSprite3 == null) return;
			
		float unscaledLetterRowHeight = GameController.letterRowHeight;
		
		float desiredUnscaledWidth = ObjectRegistry.screenInfo.halfWidth;

		float screenOffset = ObjectRegistry.screenInfo.halfHeight;
		
		// Available height above the letter row
		float desiredUnscaledHeight = ObjectRegistry.screenInfo.height * .66f - unscaledLetterRowHeight;
		
		// Keep ratio within desired bounds
		pictureScale = desiredUnscaledHeight * .5f / slot0.picture.getHeight();
		
		if (slot0.picture.getWidth() * pictureScale > desiredUnscaledWidth) {
			pictureScale = desiredUnscaledWidth / slot0.picture.getWidth();
		}
		pictureScale *= .98f;
					
		float scaledHalfHeight = slot0.picture.getScaledHalfHeight() * pictureScale;
		slot0.scale.set(pictureScale);
		slot1.scale.set(pictureScale);
		slot2.scale.set(pictureScale);
		slot3.scale.set(pictureScale);
		flyFrame0.scale.set(pictureScale);
		flyFrame1.scale.set(pictureScale);
		flyFrame2.scale.set(pictureScale);
		flyFrame3.scale.set(pictureScale);

		// Calculate window position
		
		slotPositions[0].set(-scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight, 0);
		slotPositions[1].set(scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight, 0);
		slotPositions[2].set(-scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 3.1f, 0);
		slotPositions[3].set(scaledHalfHeight * 1.05f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 3.1f, 0);

		// A new vector is created because frames hold zoomTarget values only when a zoom begins.
		zoomTarget = new Vector3();
		zoomTarget.set(-scaledHalfHeight * .02f, screenOffset - unscaledLetterRowHeight - scaledHalfHeight * 2, 0);

		exitPositions[0].set(-slotPositions[1].x * 3.5f, slotPositions[1].y * 2.5f, 0);
		exitPositions[1].set(slotPositions[1].x * 3.5f, slotPositions[1].y * 2.5f, 0);
		exitPositions[2].set(-slotPositions[3].x * 3.5f, -slotPositions[1].y, 0);
		exitPositions[3].set(slotPositions[3].x * 3.5f, -slotPositions[1].y, 0);

		slot0.setPosition(slotPositions[0]);
		slot1.setPosition(slotPositions[1]);
		slot2.setPosition(slotPositions[2]);
		slot3.setPosition(slotPositions[3]);
		
		float stackZoom = pictureScale * 1.2f;
		
		stackSprite0.scale.set(stackZoom);
		stackSprite0.setPosition(slotPositions[0]);
		stackSprite1.scale.set(stackZoom);
		stackSprite1.setPosition(slotPositions[1]);
		stackSprite2.scale.set(stackZoom);
		stackSprite2.setPosition(slotPositions[2]);
		stackSprite3.scale.set(stackZoom);
		stackSprite3.setPosition(slotPositions[3]);
	}
	
	/**
	 * The same hiding step the HideFlyFrame listeners do, applied to all four at once.
	 */
	public void hideFlyFrames() {
		flyFrame0.color.values[3] = 0;
		flyFrame1.color.values[3] = 0;
		flyFrame2.color.values[3] = 0;
		flyFrame3.color.values[3] = 0;
	}
	
	public void launchExit() {
		// Must run before the slots get new pictures, since each fly frame copies whatever sprite
		// its slot holds now.
		flyFrame0.setPicture(slot0.getSprite());
		flyFrame1.setPicture(slot1.getSprite());
		flyFrame2.setPicture(slot2.getSprite());
		flyFrame3.setPicture(slot3.getSprite());
		flyFrame0.setPosition(slotPositions[0]);
		flyFrame1.setPosition(slotPositions[1]);
		flyFrame2.setPosition(slotPositions[2]);
		flyFrame3.setPosition(slotPositions[3]);
		flyFrame0.color.values[3] = 1;
		flyFrame1.color.values[3] = 1;
		flyFrame2.color.values[3] = 1;
		flyFrame3.color.values[3] = 1;
		
		// Rotation is reset and leftover actions are dropped so each flight starts level from the
		// slot, even if the previous one was cut short.
		flyFrame0.rotation = 0;
		flyFrame1.rotation = 0;
		flyFrame2.rotation = 0;
		flyFrame3.rotation = 0;

		flyFrame0.clearActions();
		flyFrame1.clearActions();
		flyFrame2.clearActions();
		flyFrame3.clearActions();
	}

	/**
	 * Marks the reveal to start on the next update; only a pending flag is kept, so repeated
	 * calls start one flight.
	 */
	public void scheduleReveal() {
		revealPending = true;

		revealDelay.setInterval(100);
	}
		
	/**
	 * Called from every update and does nothing unless a reveal is pending. Each frame moves to
	 * its exit spot over 1000 ms and turns over 800 ms, so the turn ends before the move; each
	 * move's finish listener hides its frame.
	 */
	private void runReveal() {
		if (revealPending) {
			revealDelay.resetAccumulated();
			ObjectRegistry.soundSystem.play(SoundEffects.picflipSound, false);

			MoveToAction moveTo0 = new MoveToAction();
			moveTo0.setDestination(exitPositions[0]);
			moveTo0.setDuration(1000);
			moveTo0.setOnFinish(new HideFlyFrame0Listener(this));
			flyFrame0.addAction(moveTo0);
			FieldAction fieldAction0 = new FieldAction();
			// Left frames turn to +100 and right frames to -100, so they turn opposite ways.
			fieldAction0.setTargetRotation(100f, flyFrame0);
			fieldAction0.setDuration(800);
			flyFrame0.addAction(fieldAction0);

			MoveToAction moveTo1 = new MoveToAction();
			moveTo1.setDestination(exitPositions[1]);
			moveTo1.setDuration(1000);
			moveTo1.setOnFinish(new HideFlyFrame1Listener(this));
			flyFrame1.addAction(moveTo1);
			FieldAction fieldAction1 = new FieldAction();
			fieldAction1.setTargetRotation(-100f, flyFrame1);
			fieldAction1.setDuration(800);
			flyFrame1.addAction(fieldAction1);

			MoveToAction moveTo2 = new MoveToAction();
			moveTo2.setDestination(exitPositions[2]);
			moveTo2.setDuration(1000);
			moveTo2.setOnFinish(new HideFlyFrame2Listener(this));
			flyFrame2.addAction(moveTo2);
			FieldAction fieldAction2 = new FieldAction();
			fieldAction2.setTargetRotation(100f, flyFrame2);
			fieldAction2.setDuration(800);
			flyFrame2.addAction(fieldAction2);

			MoveToAction moveTo3 = new MoveToAction();
			moveTo3.setDestination(exitPositions[3]);
			moveTo3.setDuration(1000);
			moveTo3.setOnFinish(new HideFlyFrame3Listener(this));
			flyFrame3.addAction(moveTo3);
			FieldAction fieldAction3 = new FieldAction();
			fieldAction3.setTargetRotation(-100f, flyFrame3);
			fieldAction3.setDuration(800);
			flyFrame3.addAction(fieldAction3);
			
			// Cleared after queueing, so each schedule adds the flight actions only once.
			revealPending = false;
		}
	}

	/**
	 * Unloads each departing picture's texture unless a slot still shows one with the same name,
	 * compared ignoring case, so a picture reused by the new level stays loaded; then releases
	 * unused renderer resources. Every fly frame needs a sprite with a frame, which launchExit
	 * supplies.
	 */
	public void releaseOldPictures() {
		String name0 = flyFrame0.getSprite().frame.name;
		if (!isShownInSlot(name0))
			ObjectRegistry.textureCache.unloadTexture(name0);
		String name1 = flyFrame1.getSprite().frame.name;
		if (!isShownInSlot(name1))
			ObjectRegistry.textureCache.unloadTexture(name1);
		String name2 = flyFrame2.getSprite().frame.name;
		if (!isShownInSlot(name2))
			ObjectRegistry.textureCache.unloadTexture(name2);
		String name3 = flyFrame3.getSprite().frame.name;
		if (!isShownInSlot(name3))
			ObjectRegistry.textureCache.unloadTexture(name3);
				
		ObjectRegistry.glRendererCore.releaseUnused();
	}
	
	private boolean isShownInSlot(String name) {
		return slot0.getSprite().frame.name.equalsIgnoreCase(name) ||
				slot1.getSprite().frame.name.equalsIgnoreCase(name) ||
				slot2.getSprite().frame.name.equalsIgnoreCase(name) ||
				slot3.getSprite().frame.name.equalsIgnoreCase(name);
	}

	@Override
	public void update() {
		scene.updateAll();

		// The fly frames are outside scene, so they are advanced here; runReveal then queues any
		// pending flight.
		flyFrame0.update();
		flyFrame1.update();
		flyFrame2.update();
		flyFrame3.update();
		
		runReveal();
	}

	@Override
	public void draw() {
		scene.drawAll();
		// Drawn after scene, so the flying pictures cover the slots and stacks.
		flyFrame0.draw();
		flyFrame1.draw();
		flyFrame2.draw();
		flyFrame3.draw();
	}

	/**
	 * Needs at least four picture names in level.pictures. Grid scale and position are applied
	 * again afterwards, which also puts back a slot left zoomed in.
	 */
	public void setPuzzle(Level level) {
		slot0.loadPicture(level.pictures.get(0));
		slot1.loadPicture(level.pictures.get(1));
		slot2.loadPicture(level.pictures.get(2));
		slot3.loadPicture(level.pictures.get(3));
		slot0.scale.set(pictureScale);
		slot1.scale.set(pictureScale);
		slot2.scale.set(pictureScale);
		slot3.scale.set(pictureScale);
		slot0.setPosition(slotPositions[0]);
		slot1.setPosition(slotPositions[1]);
		slot2.setPosition(slotPositions[2]);
		slot3.setPosition(slotPositions[3]);
		ObjectRegistry.glRendererCore.requestRender();
	}
}
