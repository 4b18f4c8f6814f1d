/*
 * A doubly linked list whose nodes come from a fixed pool of ListNode objects, so adding a value
 * takes a node from the pool instead of creating one. Capacity bounds both the pool and the size.
 * add appends at the tail, addFirst prepends, and removeNode unlinks a node and returns it to the
 * pool. Null values are refused, which remove relies on when it calls equals on each stored value.
 */
package com.wellelia.pixelengine.util;

public class LinkedObjectList<T> {
    protected int size;
    protected ListNode head;
    protected ListNode tail;
    protected int capacity;

    protected PoolBase<ListNode> nodePool;

    public LinkedObjectList() {
        // Default capacity of 512 nodes, all created up front by the pool.
        capacity = 512;
        nodePool = new PoolBase<ListNode>(capacity, ListNode.class);
    }

    public LinkedObjectList(int capacity) {
        this.capacity = capacity;
        nodePool = new PoolBase<ListNode>(this.capacity, ListNode.class);
    }

    public void clear() {
        while (size > 0) {
            removeFirst();
        }
    }

    public boolean add(Object value) {
        // Returns false when the list is full or the value is null; a pool that yields no node
        // also gives false.
        if (value == null || size >= capacity)
            return false;

        ListNode node = nodePool.acquire();

        if (node != null) {
            if (head == null) {
                head = node;
                head.value = value;
                tail = head;
                tail.prev = null;
                tail.next = null;
            } else {
                tail.next = node;
                tail.next.prev = tail;
                tail = tail.next;
                tail.next = null;
                tail.value = value;
            }
            size++;
            return true;
        }
        return false;
    }

    public void addFirst(Object value) {
        if (value == null || size >= capacity)
            return;

        ListNode node = nodePool.acquire();

        if (node != null) {
            if (head == null) {
                head = node;
                head.value = value;
                tail = head;
                tail.prev = null;
                tail.next = null;
            } else {
                head.prev = node;
                head.prev.value = value;
                head.prev.next = head;
                head = head.prev;
            }
            size++;
        }
    }

    public ListNode getTail() {
        return tail;
    }

    public ListNode getHead() {
        return head;
    }

    public int getSize() {
        return size;
    }

    public boolean remove(Object value) {
        ListNode node = head;
        while (node != null) {
            // Matches by equals, while find matches by identity.
            if (node.value.equals(value)) {
                removeNode(node);
                return true;
            }
            node = node.next;
        }
        return false;
    }

    public T find(Object value) {
        ListNode node = head;
        while (node != null) {
            if (node.value == value) {
                return (T) node.value;
            }
            node = node.next;
        }
        return null;
    }

    public void removeNode(ListNode node) {
        // Skips null and any detached node, one that is neither head nor tail and has no
        // neighbours, such as a node already removed, since unlink clears both links. The single
        // node of a one-element list is head, so it still passes.
        if (node == null || node != head && node != tail
                && node.next == null && node.prev == null) {
            return;
        }

        // Head and tail are moved before unlink clears the node's links.
        if (node == head) {
            head = node.next;
        }
        if (node == tail) {
            tail = node.prev;
        }

        node.unlink();

        nodePool.release(node);

        size--;
        if (size < 0) {
            // Deliberately crash when the size goes negative
            String stop = null;
            stop.length();
        }
    }

    /**
     * Returns null on an empty list.
     */
    public T removeFirst() {
        if (head != null) {
            T returnValue = (T) head.value;
            removeNode(head);
            return returnValue;
        }
        return null;
    }
}
