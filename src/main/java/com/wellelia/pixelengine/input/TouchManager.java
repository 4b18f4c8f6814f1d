package com.wellelia.pixelengine.input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.LinkedObjectList;
import com.wellelia.pixelengine.util.ListNode;

/**
 * Maps Android touch events onto a fixed set of pointer slots and turns changes between frames
 * into TouchEvents.
 */
public class TouchManager {

    public LinkedObjectList<InputEvent> events;

    private FixedStack<Pointer> pointers;
    private FixedStack<Pointer> previousPointers;

    /**
     * dispatchEvents visits only this many slots, so initPointers with a larger limit leaves the
     * extra slots without events.
     */
    private static int pointerLimit = 2;

    public TiltSensor sensorListener;

    public static int maxAge = 2;
    /**
     * Cleared at the start of each dispatchEvents and set there when a release happens while input
     * is not consumed.
     */
    private static boolean touchUpPending = false;

    /**
     * While true, onTouchEvent ignores all motion events and returns false.
     */
    private static boolean consumed = false;
    public static void setConsumed(boolean i) {
        consumed = i;
    }
    public static boolean isConsumed() {
        return consumed;
    }

    public Pointer pointer = new Pointer();

    public TouchManager() {
        initPointers(2);

        consumed = false;
    }

    /**
     * Creates the current and previous pointer slots, the tilt sensor and the event list.
     */
    public void initPointers(int limit) {
        pointers = new FixedStack<Pointer>(limit);
        previousPointers = new FixedStack<Pointer>(limit);
        for (int i = 0; i < pointers.capacity(); i++) {
            pointers.push(new Pointer());
            previousPointers.push(new Pointer());
        }

        sensorListener = new TiltSensor(ObjectRegistry.context);

        events = new LinkedObjectList<InputEvent>(256);
    }

    /**
     * Bumps the age of each event in the touch manager's list and drops those reaching maxAge; next
     * is read first because the node may be unlinked.
     */
    public void ageEvents() {
        touchUpPending = false;

        ListNode node = ObjectRegistry.touchManager.events.getHead();
        while (node != null) {
            ListNode next = node.next;
            InputEvent e = (InputEvent)node.value;
            e.age++;
            if (e.age >= maxAge) {
                events.removeNode(node);
            }

            node = next;
        }

    }

    /**
     * Compares each slot with its previous state: a change yields a down or up event, and a held
     * pointer yields a move event every frame.
     */
    public void dispatchEvents() {
        Object[] items = pointers.getItems();
        Object[] previousItems = previousPointers.getItems();
        int l = pointerLimit;
        int i = 0;
        Pointer pointer;
        Pointer previousPointer;
        TouchEvent touchEvent;

        // Ageing runs before new events are added, so events made this frame start at age 0.
        ageEvents();

        while (i < l) {
            pointer = ((Pointer) items[i]);
            previousPointer = ((Pointer) previousItems[i]);

            if (pointer.pressed ^ previousPointer.pressed) {
                // The previous slot is updated right away, so each press or release yields one
                // event only.
                previousPointer.pressed = pointer.pressed;

                if (pointer.pressed) {
                    touchEvent = new TouchEvent();
                    touchEvent.downPosition.copyFrom(pointer);
                    touchEvent.movePosition.copyFrom(pointer);
                    touchEvent.action = TouchAction.DownEvent;

                    touchEvent.age = 0;
                    events.add(touchEvent);
                }
                else {
                    touchEvent = new TouchEvent();
                    // x2,y2 keep the position recorded at touch down, while the pointer's own
                    // coordinates hold the latest move.
                    touchEvent.movePosition.set(pointer.x2, pointer.y2);
                    touchEvent.upPosition.copyFrom(pointer);
                    touchEvent.action = TouchAction.UpEvent;

                    touchEvent.age = 0;

                    events.add(touchEvent);

                    if (!consumed) {
                        touchUpPending = true;
                    }
                }
            }
            else {
                if (pointer.pressed) {
                    touchEvent = new TouchEvent();
                    touchEvent.movePosition.set(pointer.x2, pointer.y2);
                    touchEvent.downPosition.copyFrom(pointer);
                    touchEvent.action = TouchAction.MoveEvent;

                    touchEvent.age = 0;
                    events.add(touchEvent);
                }

            }

            ++i;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!consumed) {
            int action = event.getAction();
            int motionEvent = action & MotionEvent.ACTION_MASK;
            Object[] items = pointers.getItems();
            Pointer pointer;

            // If we have a touch down event, then we find a pointer that is not owned yet and set its PointerId to be the current event's PointerId.
            // That way, when we get our event, we can determine which pointer belongs to which TouchEvent.
            if (motionEvent == MotionEvent.ACTION_DOWN || motionEvent == MotionEvent.ACTION_POINTER_DOWN) {
                // For a secondary pointer the action's upper byte is its index, whose id is read
                // from the event; the primary pointer uses the id at index 0.
                int pointerId = event.getPointerId((motionEvent == MotionEvent.ACTION_POINTER_DOWN) ? (action >> 8) : 0);

                int count = items.length;

                for (int i = 0; i < count; i++) {
                    pointer = ((Pointer) items[i]);

                    // The first free slot takes the new id; if every slot is pressed the touch
                    // gets no slot.
                    if (!pointer.pressed) {
                        pointer.setPointerId(pointerId);
                        break;
                    }
                }
            }

            int count = items.length;
            // Every slot sees every event and filters it by its own id.
            for (int i = 0; i < count; i++) {
                pointer = ((Pointer) items[i]);

                pointer.onTouchEvent(event);
            }

            return true;
        }

        return false;
    }

    public void onSensorEvent(int rotation) {
        sensorListener.setRotation(rotation);
    }

    /**
     * Releases every slot and clears its id and positions.
     */
    public void updatePointers() {
        int l = pointers.capacity();
        Object[] items = pointers.getItems();
        int i = 0;

        while (i < l) {
            ((Pointer) items[i]).zero();
            ++i;
        }
    }
}
