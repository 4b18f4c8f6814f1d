/*
 * Multiplies a base value by a scale that reset sets back to 1.
 */
package com.wellelia.pixelengine.util;

public class ScaledFloat {
    private float base = 0;
    private float scale = 1f;

    public float getScaled() {
        return base * scale;
    }

    public void setScale(float value) {
        scale = value;
    }

    public void reset()
    {
        this.setScale(1f);
    }
}
