/*
 * Declares the color operations that subclasses implement over a flat float array, with valueCount
 * telling how many floats the array holds.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.PoolObject;

public abstract class ColorBase extends PoolObject
{
    public int valueCount = 0;
    public float[] values;

    public abstract void setColor(float r, float g, float b, float a); 
    public abstract void setAlpha(float alpha);
    public abstract void copyFrom(ColorBase src);
    public abstract void multiply(ColorBase c);
}
