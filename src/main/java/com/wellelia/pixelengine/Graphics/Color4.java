package com.wellelia.pixelengine.Graphics;

/**
 * RGBA color stored once for each of four vertices
 * 
 */

public final class Color4 extends ColorBase
{
    /**
     * 16 floats: four vertices times RGBA. Starts as opaque white.
     */
    public Color4()
    {
        valueCount = 16;
        values = new float[16];
        reset();
    }
    
    /**
     * Sets the color components for all vertices.
     * Units are from 0 to 1.
     */
    @Override
    public void setColor(float r, float g, float b, float a)
    {
        // Keep in range
        r = Math.max(0,Math.min(1, r));
        g = Math.max(0,Math.min(1, g));
        b = Math.max(0,Math.min(1, b));
        a = Math.max(0,Math.min(1, a));
        
        int index = 0;
        
        for (int i=0; i<4; i++)
        {
            values[index] = r;
            values[index + 1] = g;
            values[index + 2] = b;
            values[index + 3] = a;
            
            index += 4;
        }
    }
    
    /**
     * Copies the components for all vertices.
     * A source holding a single color is copied to every vertex.
     */
    @Override
    public void copyFrom(ColorBase src)
    {
        // A null source leaves the colour unchanged.
        if (src == null)
            return;
        
        int s1 = 0;
        int s2 = 0;
        int d = 0;
        
        for (int i=0; i<4; i++)
        {
        	// A 4-float source resets the indices for each vertex, so its single RGBA fills all
        	// four.
        	if (src.valueCount == 4)
        	{
        		s1 = 0;
        		s2 = 0;
        	}
            values[d] = src.values[s1];
            values[d + 1] = src.values[s1 + 1];
            values[d + 2] = src.values[s1 + 2];
            values[d + 3] = src.values[s2 + 3];
            
            s1 += 4;
            s2 += 4;
            d += 4;
        }
    }
    
    /**
     * Sets the component values to 1
     */
    @Override
    public void reset()
    {
        // Every component is set to 1, giving opaque white on all four vertices.
        values[0] = 1;
        values[1] = 1;
        values[2] = 1;
        values[3] = 1;
        values[4] = 1;
        values[5] = 1;
        values[6] = 1;
        values[7] = 1;
        values[8] = 1;
        values[9] = 1;
        values[10] = 1;
        values[11] = 1;
        values[12] = 1;
        values[13] = 1;
        values[14] = 1;
        values[15] = 1;
    }
    
    /**
     * Multiply each field of this color by the 
     * corresponding field in the provided color
     */
    @Override
    public void multiply(ColorBase c)
    {
        // c must hold 16 values; a 4-float colour would index past its array.
        int d = 0;        
        for (int i=0; i<4; i++)
        {      
            values[d] *= c.values[d];
            values[d + 1] *= c.values[d + 1];
            values[d + 2] *= c.values[d + 2];
            values[d + 3] *= c.values[d + 3];
            
            d += 4;
        }
    }
    
    @Override
    public void setAlpha(float newAlpha)
    {
    	// Unlike setColor, the alpha is not clamped to 0..1.
    	values[3] = newAlpha;
    	values[7] = newAlpha;
    	values[11] = newAlpha;
    	values[15] = newAlpha;
    }
}
