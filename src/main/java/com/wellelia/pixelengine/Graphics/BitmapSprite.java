/*
 * Draws a texture as a screen-aligned rectangle through the GL11Ext draw-texture call, using the
 * crop bounds and colour of each sprite instance. beginOrtho and endOrtho bracket such drawing:
 * both push or pop the projection and modelview stacks, so each begin needs exactly one matching
 * end on the same GL.
 */
package com.wellelia.pixelengine.Graphics;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class BitmapSprite extends Texture
{
	public Bitmap bitmap;
	public int resourceId;
	
	public BitmapSprite()
	{
		reset();
	}
	
	@Override
	public void reset()
	{
		this.textureId =-1;
		this.resourceId =-1;
		this.width = 0;
		this.height = 0;
		this.loaded = false;
		this.releaseRequested = false;
		bitmap = null;
		super.reset();
	}
	
	@Override
	public void draw(SpriteInstance instance, int[] bounds)
	{
		GL10 gl = GLState.getGL();
		if(gl != null)
		{
			assert(loaded == true);
			if(loaded == false)
				return;

			gl.glEnable(GL11.GL_TEXTURE_2D);
			GLState.bindTexture(GL11.GL_TEXTURE_2D, textureId);
			GLState.setTexParams(bounds);
			// Sends RGB premultiplied by alpha to suit the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend
			// set in beginOrtho, e.g. colour (1, 0.5, 0, 0.5) becomes (0.5, 0.25, 0, 0.5).
			gl.glColor4f(instance.color.values[0] * instance.color.values[3], instance.color.values[1] * instance.color.values[3], instance.color.values[2] * instance.color.values[3], instance.color.values[3]);
			
			((GL11Ext) gl).glDrawTexfOES(instance.position.x, instance.position.y, instance.position.z, frameWidth * instance.scaleX, frameHeight * instance.scaleY);
			// Puts the colour back to opaque white so this instance's tint doesn't carry into
			// later draws.
			gl.glColor4f(1, 1, 1, 1);
		}
	}
		
	public static void beginOrtho(GL10 gl, float width, float height)
	{
	    // Enable blending
	    gl.glEnable(GL10.GL_BLEND);
	    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    // Set Ortho
	    gl.glColor4x(65536, 65536, 65536, 65536);
	    gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glPushMatrix();
	    gl.glLoadIdentity();
	    // Maps x 0..width and y 0..height with the origin at the bottom left.
	    gl.glOrthof(0, width, 0, height, 10000f, -10000f);
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glPushMatrix();
	    gl.glLoadIdentity();
	    
	    return;
	}

	// Restore Ortho
	public static void endOrtho(GL10 gl)
	{
	    
	    // Leaves the matrix mode on GL_MODELVIEW, as beginOrtho did.
	    gl.glDisable(GL10.GL_BLEND);
	    gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glPopMatrix();
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
	    gl.glPopMatrix();
	    return;

	}
	
}
