/*
 * A pooled list cell; unlink joins its neighbours to each other and clears its own value and links
 * so the node can be reused.
 */
package com.wellelia.pixelengine.util;

public class ListNode {
    public Object value;
    public ListNode prev;
    public ListNode next;

    public ListNode() {
        value = null;
        prev = null;
        next = null;
    }

    protected void unlink() {
        if (next != null) {
            next.prev = prev;
        }
        if (prev != null) {
            prev.next = next;
        }
        value = null;
        next = null;
        prev = null;
    }
}
