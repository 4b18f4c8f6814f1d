/*
 * A mutable 2D float vector that is changed in place.
 */
package com.wellelia.pixelengine.util;

public class Vector2 {
    public float x;
    public float y;

    public Vector2() {

    }

    public Vector2(float x, float y) {
        this.set(x, y);
    }

    /**
     * Euclidean length; for (3, 4) it gives 5.
     */
    public float length() {
        return (float) Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

    public void copyFrom(Vector2 other) {
        x = other.x;
        y = other.y;
    }

    public void set(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Divides both parts; a divisor of 0 gives infinities or NaN under float rules.
     */
    public void divideBy(float divideBy) {
        x /= divideBy;
        y /= divideBy;
    }

    public void zero() {
        this.y = 0;
        this.x = 0;
    }
}
