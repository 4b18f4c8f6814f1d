/*
 * Tracks one Android touch pointer by id, keeping the latest position in the inherited x and y and
 * the press position in x2 and y2. A caller assigns the id first; onTouchEvent then updates or
 * releases the pointer from each MotionEvent, with y flipped to count up from the bottom of the
 * screen.
 */
package com.wellelia.pixelengine.input;

import android.view.MotionEvent;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.Vector2;

public class Pointer extends Vector2 {

    protected float x2;
    protected float y2;

    /**
     * -1 means no Android pointer id is assigned.
     */
    protected int pointerId = -1;
    public boolean pressed;

    protected void clearPointerId() {
        pointerId = -1;
    }

    protected boolean hasPointerId() {
        return pointerId != -1;
    }

    protected void setPointerId(int pointerId) {
        this.pointerId = pointerId;
    }

    protected int getPointerId() {
        return pointerId;
    }

    /**
     * Writes only x2 and y2, leaving the inherited x and y unchanged.
     */
    public void setPosition(float px, float py) {
        x2 = px;
        y2 = py;
    }

    @Override
    public void zero(){
        pressed = false;
        clearPointerId();

        set(0, 0);
        setPosition(0, 0);
    }

    public boolean onTouchEvent(MotionEvent e) {
        float px, py;
        // Without an id the event is ignored, though true is still returned.
        if (hasPointerId()) {
            int index = e.findPointerIndex(getPointerId());
            int eventType = e.getAction() & MotionEvent.ACTION_MASK;
            int pointerId = 0;
            if (eventType == MotionEvent.ACTION_POINTER_DOWN || eventType == MotionEvent.ACTION_POINTER_UP) {
                // The action's upper byte holds the index of the pointer going down or up; its id
                // is read from that index.
                pointerId = e.getPointerId(e.getAction() >> 8);
            }
            else if (eventType == MotionEvent.ACTION_DOWN || eventType == MotionEvent.ACTION_UP) {
                pointerId = e.getPointerId(0);
            }

            // If this pointer's id is no longer in the event, the else branch releases it.
            if (index >= 0 && index < e.getPointerCount()) {
                if (eventType == MotionEvent.ACTION_POINTER_UP || eventType == MotionEvent.ACTION_UP) {
                    if (pointerId == getPointerId()) {
                        pressed = false;
                        clearPointerId();
                    }
                }
                else if (eventType == MotionEvent.ACTION_MOVE) {
                    px = e.getX(index);
                    // Flips Android's top-down y using the screen height.
                    py = ObjectRegistry.screenInfo.height - e.getY(index);

                    pressed = true;
                    set(px, py);
                }
                else if (eventType == MotionEvent.ACTION_DOWN || eventType == MotionEvent.ACTION_POINTER_DOWN) {
                    if (pointerId == getPointerId()) {
                        setPosition(e.getX(index), ObjectRegistry.screenInfo.height - e.getY(index));
                        pressed = true;

                        px = e.getX(index);
                        py = ObjectRegistry.screenInfo.height - e.getY(index);
                        set(px, py);
                    }
                }
            }
            else {
                pressed = false;
                clearPointerId();
            }
        }
        return true;
    }

    /**
     * Divides by the larger of length and max: with max 10, length 5 becomes 0.5 and length 20
     * becomes 1.
     */
    public void clampValue(float max) {
        float l = length();
        divideBy(l < max ? max : l);
    }
}
