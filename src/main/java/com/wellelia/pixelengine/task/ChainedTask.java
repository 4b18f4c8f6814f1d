package com.wellelia.pixelengine.task;

/**
 * A task which manages a list of TimedTasks. It takes a parallel
 * completion strategy.
 */
public class ChainedTask extends TimedTask {
	
	private TaskManager childTasks;
	int pendingCount;
	
	/**
	 * Constructs a new Chained task.
	 */
	public ChainedTask()
	{
		// Running is still false here, so this call does nothing at construction time.
		super.stop();
		childTasks = new TaskManager();
		duration = 300;
		pendingCount = 0;
	}


	
	/**
	 * Starts a child task; this task will not stop while children are pending.
	 * @param value	The child task
	 */
	public void addTask(TimedTask value)
	{
		// The count rises before the child starts so a child that finishes at once cannot drop it
		// below zero.
		pendingCount++;
		childTasks.startTask(value);
		value.setListener(new ChildCompletion(this));
	}

	@Override
	public void execute() {
		
		timer.addFrameDelta();
		
		// Children run only once the accumulated time passes the interval, which is zero until
		// setDuration is called.
		if(timer.hasElapsed()) {
			childTasks.updateAll();
		}
	}
	

	@Override
	public void start() {
		running = true;
		// Restarting clears accumulated time so the delay counts from this start.
		timer.resetAccumulated();
	}
	
	
	@Override
	public void stop() {
		// While any child is pending, stop is ignored; the last child's completion triggers the
		// real stop.
		if(pendingCount == 0) {
			super.stop();
		}
	}

	

}
