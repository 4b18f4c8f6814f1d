/*
 * Keeps two float parts and a cached sum that every setter recomputes, so getSum only reads it;
 * with first 3 and second 2, addSecond(1) gives 6.
 */
package com.wellelia.pixelengine.util;

public class FloatAccumulator {
    private float sum;
    private float first = 0;
    private float second = 0;

    public float getSum() {
        return sum;
    }

    public float getFirst() {
        return first;
    }

    public void setFirst(float first) {
        this.first = first;
        sum = this.first + second;
    }

    public void setSecond(float second) {
        this.second = second;
        sum = first + this.second;
    }

    public void addSecond(float adder) {
        second += adder;
        sum = first + second;
    }
}
