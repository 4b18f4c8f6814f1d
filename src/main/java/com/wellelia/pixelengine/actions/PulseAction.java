/*
 * Scales the target's scale toward ratio times its value at start() and then back, one half-cycle
 * per duration, for repeatCount round trips. finish() resets the scale. Under SKIP, a second pulse
 * started while one runs is dropped.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;

public class PulseAction extends Action {
	private long elapsed = 0;
	private long lastTime = 0;
	/**
	 * Counts round trips, and -1 repeats without end.
	 */
	public int repeatCount = 1;
	private int cycle = 1;
	private float speed = 0;
	private float ratio;

	public PulseAction() {
		duration = 450;
		ratio = 0.5f;
		type = ActionType.SKIP;
	}

	@Override
	public void step() {
		if (elapsed >= duration) {
			// cycle counts half-cycles starting from 1. With repeatCount 1, the pulse finishes
			// after the second half-cycle, so it shrinks once and grows back once.
			if (cycle >= (repeatCount * 2) && repeatCount != -1) {
				finish();
				return;
			} else {
				elapsed = 0;
				cycle++;
				speed *= -1;
			}
		}

		// a fixed 20 ms step, unless the frame or the remaining time is shorter
		long deltaTime = 20;

		long now = GameTimer.now();
		long frameTime = now - lastTime;
		long remainingTime = (duration - elapsed);

		lastTime = now;
		if (frameTime <= 20 || remainingTime <= 20) {
			if (frameTime > remainingTime) {
				deltaTime = remainingTime;
			} else if (remainingTime < 0) {
				deltaTime = 0;
			} else {
				deltaTime = frameTime;
			}
		}
		
		target.scale.accumulate(speed * deltaTime);

		elapsed += deltaTime;
	}

	@Override
	public void finish() {
		target.scale.reset();
		super.finish();
	}

	@Override
	public void start() {
		float current = target.scale.getX();

		// For example, a scale of 1 with ratio 0.5 over 450 ms gives a speed of about -0.00111 per
		// ms, reaching 0.5 after 450 ms before the sign flips.
		speed = (((current * ratio) - current) / duration);
		elapsed = 0;
		running = true;
	}

	@Override
	public void reset() {
		repeatCount = 1;
		cycle = 1;
		speed = 0;
		duration = 450;
		ratio = 0.5f;
		// The pulse defaults are restored before the base reset clears the target and callback.
		super.reset();
	}
}
