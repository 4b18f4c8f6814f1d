package com.wellelia.pixelengine.task;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.IntervalTimer;

/**
 * A base class for a task which will execute for a certain period of time.
 */
public abstract class TimedTask extends PoolObject {

	public static byte STATE_IDLE = 0;
	public static byte STATE_ACTIVE = 1;

	protected IntervalTimer timer;
	protected boolean running;
	protected long duration;

	protected TaskManager manager;

	// Triggered when the task finishes.
	protected Callback listener;


	/**
	 * Constructs a new timed task.
	 */
	public TimedTask() {
		// The interval starts at zero until setDuration is called, even though duration defaults
		// to 5000 ms.
		timer = new IntervalTimer(0L);
		duration = 5000;
	}

	/**
	 * Will reset the data so this task can be reused
	 */
	@Override
	public void reset() {
		// Resets timing and drops the listener and manager so a recycled task carries nothing into
		// its next use.
		timer.setInterval(0L);
		timer.resetAccumulated();
		listener = null;
		manager = null;
	}

	/**
	 * Sets the manager which manages this task.
	 * @param value	The manager
	 */
	public void setManager(TaskManager value) {
		this.manager = value;
	}

	/**
	 * Sets the duration for this task.
	 * @param value	The duration for this task in milliseconds
	 */
	public void setDuration(long value) {
		this.duration = value;
		// The timer interval follows the duration, so a later change takes effect on the next
		// elapsed check.
		timer.setInterval(duration);
	}

	/**
	 * Sets a listener to be notified when this task is stopped.
	 * @param value The listener to notify
	 */
	public void setListener(Callback value) {
		this.listener = value;
	}

	/**
	 * Stops this timed task, removes it from the manager, and returns it to the
	 * pool.
	 */
	public void stop() {
		
		// The running guard makes stop idempotent; cancelTask calls stop again, and this check
		// ends that recursion.
		if(running) {
			
			// Cleared before cancelTask so the re-entrant stop call from the manager returns at
			// once.
			running = false;

			if(manager != null) {
				manager.cancelTask(this);
				manager = null;
			}
			
			// The listener fires after removal from the manager and before recycling, then is
			// cleared so it fires once.
			if(listener != null) {
				listener.invoke();
				listener = null;
			}
			
			recycle();
			
		}
	}

	/**
	 * Will start this timed task.
	 */
	public void start() {
		running = true;
	}


	/**
	 * Executes the task.
	 */
	public abstract void execute();


}
