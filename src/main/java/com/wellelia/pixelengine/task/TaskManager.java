package com.wellelia.pixelengine.task;

import com.wellelia.pixelengine.PoolObject;
import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

/**
 * A Manager which keeps track of a list of tasks and 
 * provides functionality for updating those tasks.
 */
public class TaskManager {
	
	/**
	 * The list of tasks to be updated.
	 */
	public PooledObjectList tasks;

	/**
	 * Constructs a new task manager.
	 */
	public TaskManager() {
		tasks = new PooledObjectList();
	}

	/**
	 * Starts a timed task and adds it to this task manager.
	 * @param task	The task to start
	 */
	public PoolObject startTask(TimedTask task) {
		// The manager is set before start so a stop during execution can remove the task from this
		// list.
		task.setManager(this);
		tasks.add(task);
		task.start();
		return task;
	}
	
	/**
	 * Will cause this manager to update all of its contained tasks.
	 */
	public void updateAll() {

		ListNode node = tasks.getHead();
		TimedTask task;

		while(node != null) {
			task = (TimedTask)node.value;
			// execute may stop a task and remove it from the list, which clears the node's next
			// link, so the next node is read first.
			node = node.next;
			task.execute();
		}
	}

	/**
	 * Removes a task from this task manager.
	 * @param task	The task to remove
	 */
	public void cancelTask(TimedTask task) {
		// stop runs first; when the task is running it re-enters here, and remove then runs twice
		// for one task.
		task.stop();
		tasks.remove(task);
	}
	

}
