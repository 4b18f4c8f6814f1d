/*
 * Base for pooled timed effects on one scene node. A manager sets the target and calls start(),
 * and step() is then called each frame until the action calls finish(). finish() detaches the
 * action from its target, runs the one-shot finish callback and recycles the action. Subclasses
 * override start, step and finish, and their finish overrides call super.finish() last.
 */
package com.wellelia.pixelengine.actions;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.SceneNode;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.IntervalTimer;

/**
 * Pooled timed effect on a SceneNode; reset() clears it back to its default state before reuse.
 */
public abstract class Action extends PoolObject {
	protected SceneNode target;
	protected IntervalTimer timer = new IntervalTimer(0);
	protected boolean running;
	protected long duration = 5000;
	protected Callback onFinish;
	/**
	 * Holds an ActionType mode that ActionManager.runAction reads to decide what happens when an
	 * action of the same class is already in the list.
	 */
	protected byte type;
	
	@Override
	public void reset() {
		timer.setInterval(0);
		timer.resetAccumulated();
		onFinish = null;
		target = null;
	}
	
	public void setTarget(SceneNode t) {
		target = t;
	}
	
	public void setDuration(long dur) {
		duration = dur;
	}
	
	public void setOnFinish(Callback callback) {
		onFinish = callback;
	}

	public void finish() {
		// Once running is false, any later call does nothing, so the target removal, the callback
		// and recycle() happen at most once per run.
		if (running) {
			running = false;
			
			if (target != null) {
				target.removeAction(this);
				target = null;
			}
			if (onFinish != null) {
				onFinish.invoke();
				onFinish = null;
			}
			
			recycle();
		}
	}
	
	public void start() {
		running = true;
	}
	
	public abstract void step();
}
