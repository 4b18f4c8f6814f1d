/*
 * Moves a tracked value in a straight line to a target value over duration milliseconds, and
 * finish() writes the exact target. The ALWAYS type means several of these can run side by side on
 * one node.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.PointTracker;

public class ValueAction extends Action {
	private float targetValue;
	private long elapsed = 0;
	private long lastTime = 0;
	private PointTracker tracker;
	private float rate;
	
	public ValueAction() {
		reset();
		type = ActionType.ALWAYS;
	}
	
	@Override
	public void setTarget(SceneNode t) {
		target = t;
	}
	
	@Override
	public void reset() {
		super.reset();
		targetValue = 0;
		duration = 500;
	}

	@Override
	public void step() {
		if (elapsed >= duration) {
			finish();
		} else {
			// a fixed 20 ms step, unless the frame or the remaining time is shorter
			long deltaTime = 20;
			
			long now = GameTimer.now();
			long frameTime = now - lastTime;
			long remainingTime = (duration - elapsed);
			
			if (frameTime <= 20 || remainingTime <= 20) {
				if (frameTime > remainingTime) {
					deltaTime = remainingTime;
				} else {
					deltaTime = frameTime;
				}
			}

			lastTime = now;
			
			// The tracker's current value is read on every step, so a change made to it elsewhere
			// carries on from where it was left.
			tracker.set(tracker.getXFirst() + (rate * deltaTime));
			elapsed += deltaTime;
		}
	}
	
	/**
	 * Must be called before start(), which reads the tracker to compute the rate.
	 */
	public void setValue(float dest, PointTracker tracking) {
		targetValue = dest;
		tracker = tracking;
	}

	@Override
	public void finish() {
		tracker.set(targetValue);
		super.finish();
	}
	
	@Override
	public void start() {
		running = true;
		// For example, moving from 2 to 12 over 500 ms gives a rate of 0.02 per ms.
		rate = (targetValue - tracker.getXFirst()) / duration;
		elapsed = 0;
		lastTime = GameTimer.now();
	}
}
