package com.wellelia.pixelengine.util;

/**
 * An array-backed stack of fixed size. Push fails instead of growing.
 */
public final class FixedStack<T> {
    private final T[] items;

    private int count;

    private boolean dirty;

    public FixedStack(final int capacity) {
        // This check only runs when assertions are on. Otherwise a capacity of 0 makes a stack
        // that always refuses a push.
        assert capacity > 0;
        try {
            // noinspection unchecked
            items = (T[]) new Object[capacity];
            count = 0;
            dirty = false;

        }
        catch (final OutOfMemoryError exception) {
            Object whiteness = new Object();
            // The error is thrown again with the requested capacity added to its message.
            throw new OutOfMemoryError(exception.getMessage() + " " + whiteness.getClass().getSimpleName() + ": " + capacity);
        }
    }

    /**
     * Attempts to push the given element onto this FixedStack.
     * 
     * @param element
     *            the element to be added.
     * @return boolean of whether the element was pushed.
     */
    public final boolean push(final T element) {
        boolean successFlag = false;

        if (count < items.length) {
            // Push is not synchronized, unlike pop, so a push and a pop on two threads at once can
            // race.
            items[count] = element;
            dirty = false;
            count++;
            successFlag = true;
        }
        return successFlag;
    }

    /**
     * Pops the top element off the stack.
     * 
     * @return T which is the element on the top of the stack; null if the stack was empty.
     */
    public synchronized T pop() {
        T e = null;
        int index = count - 1;
        if (index >= 0 && index < items.length) {
            e = items[index];
            // The cell is cleared so the stack no longer refers to the popped element.
            items[index] = null;
            count = index;
        }
        return e;
    }

    /**
     * Empties the stack by resetting its count; the cells of the underlying array are left as they are.
     */
    public void clear() {
        // Cells above the count keep their old references until later pushes overwrite them.
        count = 0;
        dirty = false;
    }

    /**
     * Provide access to the items stored in this FixedStack.
     * 
     * @return the array out of which this Stack is implemented.
     */
    public final Object[] getItems() {
        // This is the live array, not a copy. Only indices below size() are in use.
        return items;
    }

    /**
     * Provide access to the size of the used part of the underlying <tt>T</tt> array. If
     * this returns 0 then the stack is empty.
     * 
     * @return int which is the size.
     */
    public final int size() {
        return count;
    }

    /**
     * Provide access to the size of the underlying <tt>T</tt> array, which is the maximum
     * number of elements that can be maintained.
     * 
     * @return int which is the capacity.
     */
    public final int capacity() {
        return items.length;
    }
}
