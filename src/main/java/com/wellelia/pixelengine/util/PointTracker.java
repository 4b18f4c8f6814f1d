/*
 * Tracks an x and a y, each as a base plus an offset held in a FloatAccumulator; getX and getY
 * return base plus offset. set, setSecond and accumulate apply one value to both axes, and reset
 * zeroes only the offsets, leaving the bases.
 */
package com.wellelia.pixelengine.util;

public class PointTracker {
    private FloatAccumulator x = new FloatAccumulator();
    private FloatAccumulator y = new FloatAccumulator();

    public float getX() {
        return x.getSum();
    }

    public float getXCopy() {
        return x.getSum();
    }

    public float getY() {
        return y.getSum();
    }

    public float getXFirst(){
        return x.getFirst();
    }

    public void set(float value) {
        x.setFirst(value);
        y.setFirst(value);
    }

    public void setSecond(float value) {
        x.setSecond(value);
        y.setSecond(value);
    }

    public void setX(float xValue) {
        x.setFirst(xValue);
    }

    public void setY(float yValue) {
        y.setFirst(yValue);
    }

    public void accumulate(float adder) {
        x.addSecond(adder);
        y.addSecond(adder);
    }

    public void reset() {
        x.setSecond(0);
        y.setSecond(0);
    }

}
