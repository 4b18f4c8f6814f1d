/*
 * Moves the target's position in a straight line to a destination over duration milliseconds, 300
 * by default. The per-millisecond steps are computed once at start(), and finish() snaps the node
 * onto the destination. Under REPLACE, a new move cancels a running one on the same node.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.Vector3;

public class MoveToAction extends Action {
	private float targetX;
	private float targetY;
	private long elapsed = 0;
	private long lastTime = 0;
	private float stepX;
	private float stepY;

	public MoveToAction() {
		// At construction running is false, so this call returns without any effect.
		super.finish();
		type = ActionType.REPLACE;
		duration = 300;
	}
	
	public void setDestination(Vector3 point) {
		// Only x and y are used, and the point's other coordinate is ignored.
		setDestination(point.x, point.y);
	}
	
	public void setDestination(float x, float y) {
		targetX = x;
		targetY = y;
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
			
			lastTime = now;
			if (frameTime <= 20 || remainingTime <= 20) {
				// For example, a 40 ms frame with 12 ms remaining gives a 12 ms step, which lands
				// exactly at duration.
				if (frameTime > remainingTime) {
					deltaTime = remainingTime;
				} else if (remainingTime < 0) {
					deltaTime = 0;
				} else {
					deltaTime = frameTime;
				}
			}
			
			target.setPosition(target.position.x + stepX * deltaTime, target.position.y + stepY * deltaTime);
			elapsed += deltaTime;
		}
	}
	
	@Override
	public void start() {
		running = true;
		elapsed = 0;
		// For example, moving from x 100 to x 250 over 300 ms gives stepX 0.5 per ms, so a 20 ms
		// step moves the node 10 units.
		stepX = (targetX - target.position.x) / duration;
		stepY = (targetY - target.position.y) / duration;
		lastTime = GameTimer.now();
	}

	@Override
	public void finish() {
		target.setPosition(targetX, targetY);
		super.finish();
	}

}
