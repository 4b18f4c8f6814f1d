package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Simple class to track GL state.  This information is used by the
 * Texture classes to skip redundant state changes.
 * 
 */
public class GLState 
{
    /**
     * Static, so one GL and one bind cache per process. setGL resets the cache for a new context.
     */
    private static GL10 gl;
    private static int boundTexture;
    private static long boundParams;
    
    public static final void setGL(GL10 gl)
    {
        GLState.gl = gl;
        boundTexture = 0;
        boundParams = 0;
    }
    
    public static final GL10 getGL()
    {
    	return gl;
    }

    public static final void bindTexture(int target, int texture)
    {
        // This cache is only right when every bind goes through here. A new bind clears the params
        // key because the crop rect belongs to each texture.
        if (boundTexture != texture)
        {
            gl.glBindTexture(target, texture);
            boundTexture = texture;
            boundParams = 0;
        }
    }

    public static final void setTexParams(int[] params)
    {
    	// Each value keeps its low 16 bits, so every crop rect within +-32767 has its own key.
    	// Example: {0, 32, 128, -32} gives 0x0000_0020_0080_FFE0.
    	long p0 = ((long)(params[0] & 0xFFFF) << 48) | ((long)(params[1] & 0xFFFF) << 32);
        long p1 = ((long)(params[2] & 0xFFFF) << 16) | (params[3] & 0xFFFF);
        long p = p0 | p1;
        if (p != boundParams)
        {
        	((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, params, 0);
            boundParams = p;
        }
    }
}
