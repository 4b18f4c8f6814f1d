/*
 * A linked list of PoolObject values that can empty itself by returning every value to its pool.
 */
package com.wellelia.pixelengine.util;

import com.wellelia.pixelengine.PoolObject;

public class PooledObjectList extends LinkedObjectList<PoolObject> {

    public PooledObjectList() {
        super();
    }

    public PooledObjectList(int capacity) {
        super(capacity);
    }

    public void releaseAll() {
        ListNode node = getHead();
        while (node != null) {
            PoolObject object = (PoolObject) node.value;
            ListNode oldNode = node;
            // The next node is read before removeNode, which clears this node's links.
            node = node.next;

            removeNode(oldNode);
            if (object != null) {
                object.group = null;
                object.recycle();
            }
        }
        head = null;
        tail = null;
    }
}
