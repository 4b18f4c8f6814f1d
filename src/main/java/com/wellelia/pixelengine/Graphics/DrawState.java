package com.wellelia.pixelengine.Graphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Switches the client arrays a Mesh draws from. Every begin must be paired with end.
 */
public class DrawState
{
	public static void begin(GL10 gl, boolean useTexture, boolean useColor)
	{
		// The vertex array is always on; only the texture and color arrays depend on the flags.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		if (useTexture)
		{
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_TEXTURE_2D);
		}
		else
		{
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}

		if (useColor)
		{
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		}
		else
		{
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}

	/**
	 * Turns the arrays off and texturing back on, as the texture draws expect.
	 */
	public static void end(GL10 gl)
	{
		// This turns all three arrays off whatever begin enabled.
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		// Texturing goes back on because begin may have turned it off.
		gl.glEnable(GL10.GL_TEXTURE_2D);
	}
}
