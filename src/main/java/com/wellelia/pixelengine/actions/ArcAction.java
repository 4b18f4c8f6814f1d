/*
 * Drives a tracked value from its current position up to a peak and then on to an end value, at
 * one constant speed over duration milliseconds. The sign of the speed is flipped when the elapsed
 * time first passes the computed peak time. finish() writes the exact end value. The REPLACE type
 * means a new arc cancels a running one on the same node.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.PointTracker;

public class ArcAction extends Action {
	private float endValue;
	private float peakValue;
	private long elapsed = 0;
	private long lastTime = 0;
	private PointTracker tracker;
	private float speed;
	private long peakTime = 0;
	private boolean peakReached = false;
	
	public ArcAction() {
		reset();
		type = ActionType.REPLACE;
	}
	
	@Override
	public void setTarget(SceneNode t) {
		target = t;
	}
	
	@Override
	public void reset() {
		super.reset();
		peakValue = 0;
		duration = 500;
		peakReached = false;
	}

	@Override
	public void step() {
		// The flip happens on the first step after elapsed passes peakTime, so the value can
		// overshoot the peak by up to one step's travel.
		if (elapsed > peakTime && !peakReached) {
			speed *= -1;
			peakReached = true;
		}
		if (elapsed >= duration) {
			finish();
		} else {
			// a fixed 20 ms step, unless the frame or the remaining time is shorter
			long deltaTime = 20;
			
			long now = GameTimer.now();
			long frameTime = now - lastTime;
			long remainingTime = (duration - elapsed);
			
			// For example, a 15 ms frame with 100 ms left gives 15, a 40 ms frame with 100 ms left
			// gives 20, and a 40 ms frame with 10 ms left gives 10.
			if (frameTime <= 20 || remainingTime <= 20) {
				if (frameTime > remainingTime) {
					deltaTime = remainingTime;
				} else {
					deltaTime = frameTime;
				}
			}

			lastTime = now;
			
			tracker.set(tracker.getXFirst() + speed * deltaTime);
			elapsed += deltaTime;
		}
	}
	
	public void setArc(float dest, float peak, PointTracker tracking) {
		peakValue = peak;
		endValue = dest;
		tracker = tracking;
	}

	@Override
	public void finish() {
		// Writing the end value before super.finish() lands the tracker exactly on it, whatever
		// rounding built up during stepping.
		tracker.set(endValue);
		super.finish();
	}
	
	@Override
	public void start() {
		running = true;
		// The speed covers the total path length, up and then down. From 0 to a peak of 10 and an
		// end of 4 over 500 ms, the path is 16, the speed is 0.032 per ms, and peakTime is 10/16 ×
		// 500, truncated to 312 ms.
		speed = (peakValue - tracker.getXFirst() + peakValue - endValue) / duration;
		peakTime = (long) ((peakValue - tracker.getXFirst()) / (peakValue - tracker.getXFirst() + peakValue - endValue) * duration);
		elapsed = 0;
		lastTime = GameTimer.now();
	}
}
