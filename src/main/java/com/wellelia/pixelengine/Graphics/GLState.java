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
    private static int boundParams;
    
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
    	// Only the two sums are compared. Example: {0, 32, 128, -32} gives (32 << 16) | 96.
    	int p0 = (params[0] + params[1]) << 16;
        int p1 = (params[2] + params[3]);
        int p = p0 | p1;
        if (p != boundParams)
        {
        	((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, params, 0);
            boundParams = p;
        }
    }
}
