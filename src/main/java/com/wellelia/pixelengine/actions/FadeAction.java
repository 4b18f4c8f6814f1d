/*
 * Fades the target node's alpha in a straight line from its value at start() to targetAlpha over
 * duration milliseconds. The fade can wait for a delay first, which restartTimer sets through
 * fadeTimer. On finish it can write the exact target alpha and can recycle the node itself. Under
 * REPLACE, a new fade cancels a running one on the same node.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.types.ActionType;
import com.wellelia.pixelengine.util.GameTimer;
import com.wellelia.pixelengine.util.IntervalTimer;

public class FadeAction extends Action {
	private float startAlpha;
	private float targetAlpha;
	private long elapsed = 0;
	private long lastTime = 0;
	/**
	 * reset() restores this to false, but setAlphaOnFinish keeps whatever value was last set on
	 * it.
	 */
	public boolean removeOnFinish;
	public boolean setAlphaOnFinish;
	private float alphaStep;
	private IntervalTimer fadeTimer;
	
	public FadeAction() {
		// Runs while fadeTimer is still null, which is why reset() checks it for null.
		reset();
		fadeTimer = new IntervalTimer();
		type = ActionType.REPLACE;
		removeOnFinish = false;
		setAlphaOnFinish = true;
	}
	
	@Override
	public void reset() {
		super.reset();
		startAlpha = 0;
		targetAlpha = 0;
		duration = 500;
		removeOnFinish = false;
		
		if (fadeTimer != null) {
			fadeTimer.setInterval(0);
			fadeTimer.resetAccumulated();
		}
	}

	@Override
	public void step() {
		// Until the delay has elapsed, only lastTime advances (see the else branch), so the first
		// real step does not count the waiting time as progress.
		fadeTimer.addFrameDelta();
		if (fadeTimer.hasElapsed()) {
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
					if (frameTime > remainingTime) {
						deltaTime = remainingTime;
					} else if (remainingTime < 0) {
						deltaTime = 0;
					} else {
						deltaTime = frameTime;
					}
				}
				
				// Alpha is read back from color.values[3] on each step, and the per-millisecond
				// step is added to it.
				target.color.setAlpha(target.color.values[3] + (alphaStep * deltaTime));
				elapsed += deltaTime;
			}
		} else {
			lastTime = GameTimer.now();
		}
	}
	
	/**
	 * Sets the delay in milliseconds before fading begins and clears the time already gathered, so
	 * the delay counts from this call.
	 */
	public void restartTimer(long delay) {
		fadeTimer.setInterval(delay);
		fadeTimer.resetAccumulated();
	}
	
	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public void setTargetAlpha(float alpha) {
		targetAlpha = alpha;
	}

	@Override
	public void finish() {
		if (setAlphaOnFinish) {
			target.color.setAlpha(targetAlpha);
		}
		// The node is recycled before super.finish() detaches the action from it, so this order is
		// kept on purpose.
		if (removeOnFinish) {
			target.recycle();
		}
		super.finish();
	}
	
	@Override
	public void start() {
		running = true;
		elapsed = 0;
		startAlpha = target.color.values[3];
		// For example, a start alpha of 1 and a target of 0 over 500 ms gives -0.002 per ms, so a
		// 20 ms step lowers the alpha by 0.04.
		alphaStep = (targetAlpha - startAlpha) / duration;
		fadeTimer.resetAccumulated();
		lastTime = GameTimer.now();
	}
}
