package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;

/**
 * Rotates a node to a target angle over duration; the node defaults to the target.
 */
public class FieldAction extends Action {
	private float endValue;
	private long elapsed = 0;
	private long lastTime = 0;
	private SceneNode node;
	private float rate;
	
	public FieldAction() {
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
		node = null;
		endValue = 0;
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
			
			node.rotation += rate * deltaTime;
			elapsed += deltaTime;
		}
	}
	
	public void setTargetRotation(float dest, SceneNode n) {
		endValue = dest;
		node = n;
	}

	@Override
	public void finish() {
		node.rotation = endValue;
		super.finish();
	}
	
	@Override
	public void start() {
		if (node == null) {
			// reset() clears the node, so a recycled action turns its new target unless a node is
			// set again.
			node = target;
		}
		running = true;
		// Rotation is linear with no wrap-around, so 350 to 10 turns back through 340 degrees.
		rate = (endValue - node.rotation) / duration;
		elapsed = 0;
		lastTime = GameTimer.now();
	}
}
