package com.wellelia.pixelengine.Graphics;

/**
 * One RGBA color shared by all vertices: the 4-float ColorBase that Color4.copyFrom spreads over
 * its four vertices.
 */
public final class RgbaColor extends ColorBase
{
    /**
     * 4 floats, red, green, blue and alpha. Starts as opaque white.
     */
    public RgbaColor()
    {
        // A valueCount of 4 makes Mesh.setColor give every vertex this one color.
        valueCount = 4;
        values = new float[4];
        reset();
    }

    /**
     * Sets the components, kept in 0..1.
     */
    @Override
    public void setColor(float r, float g, float b, float a)
    {
        // Out-of-range values are clamped, so 1.2 becomes 1 and -0.1 becomes 0.
        values[0] = Math.max(0, Math.min(1, r));
        values[1] = Math.max(0, Math.min(1, g));
        values[2] = Math.max(0, Math.min(1, b));
        values[3] = Math.max(0, Math.min(1, a));
    }

    /**
     * Copies the first vertex of the source; a null source leaves the color unchanged.
     */
    @Override
    public void copyFrom(ColorBase src)
    {
        if (src == null)
            return;

        // Reads only the first four values, so the source must hold at least four.
        values[0] = src.values[0];
        values[1] = src.values[1];
        values[2] = src.values[2];
        values[3] = src.values[3];
    }

    /**
     * Multiplies each component by the first vertex of c.
     */
    @Override
    public void multiply(ColorBase c)
    {
        // Unlike copyFrom, a null c is not allowed here.
        values[0] *= c.values[0];
        values[1] *= c.values[1];
        values[2] *= c.values[2];
        values[3] *= c.values[3];
    }

    /**
     * Like Color4, the alpha is not clamped.
     */
    @Override
    public void setAlpha(float newAlpha)
    {
        values[3] = newAlpha;
    }

    /**
     * Sets the component values to 1
     */
    @Override
    public void reset()
    {
        values[0] = 1;
        values[1] = 1;
        values[2] = 1;
        values[3] = 1;
    }
}
