/*
 * Drains the pooled task list from the front, running then recycling each task; the head is reread
 * after each, so tasks added meanwhile run in the same pass.
 */
package com.wellelia.pixelengine.task2;

import com.wellelia.pixelengine.util.ListNode;
import com.wellelia.pixelengine.util.PooledObjectList;

public class UpdateQueue {
    public PooledObjectList tasks = new PooledObjectList(1024);

    public void runTasks() {
        ListNode node = tasks.getHead();
        while (node != null) {
            UpdateTask task = (UpdateTask) tasks.removeFirst();
            if (task != null) {
                task.run();
                task.recycle();
            }
            node = tasks.getHead();
        }
    }
}
