/*
 * A texture that copies its sizes, scale and name from another texture and draws one quad with it
 * through ObjectRegistry.quadMesh. It sizes the quad from the instance scale times its frame size,
 * divided by the icon size, and places it using the instance's position, offsets and rotation.
 */
package com.wellelia.pixelengine.Graphics;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;

import javax.microedition.khronos.opengles.GL10;

/**
 * Texture that draws through another wrapped texture<br> 
 * Without a wrapped texture its sizes are the icon size<br>
 */
public class WrappedTexture extends Texture
{
	public Texture wrapped;

	/**
	 * Set only by setWrapped: true when it was last given a non-null texture. Assigning wrapped
	 * directly leaves it unchanged.
	 */
	public boolean hasWrapped;
		
	public WrappedTexture(Texture texture) 
	{
		height = PixelEngineSettings.iconSize;
		width = PixelEngineSettings.iconSize;	
		frameHeight = PixelEngineSettings.iconSize;
		frameWidth = PixelEngineSettings.iconSize;
		scale = 1;
		
		setWrapped(texture);
	}
	
	public void setWrapped(Texture texture)
	{
		wrapped = texture;
		// Passing null keeps the sizes copied from the previously wrapped texture instead of going
		// back to icon size.
		hasWrapped = false;
		
		if (wrapped != null)
		{
			hasWrapped = true;
			height = texture.height;
			width = texture.width;	
			frameHeight = texture.frameHeight;
			frameWidth = texture.frameWidth;
			scale = texture.scale;
			name = wrapped.name;
		}		
	}
	
	@Override
	public void draw(SpriteInstance spriteInstance, int[] texParams)
	{
		GL10 gl = GLState.getGL();
		
		if (gl == null)
			return;
		
		// An unloaded wrapped texture binds nothing, but the quad is still drawn.
		if (wrapped != null && wrapped.loaded)
	    {
			GLState.bindTexture(GL10.GL_TEXTURE_2D, wrapped.textureId);
			GLState.setTexParams(texParams);
	    }
		
		 DrawState.begin(gl, hasWrapped, true);
 
		 // Example: with an icon size of 32, frameWidth 64 and scaleX 1, the quad is scaled by 2.
		 float scaleX;
		 scaleX = spriteInstance.scaleX;
		 scaleX *= frameWidth;
		 scaleX /= PixelEngineSettings.iconSize;
				 
		 float scaleY;
		 scaleY = spriteInstance.scaleY;
		 scaleY *= frameHeight;
		 scaleY /= PixelEngineSettings.iconSize;
				 				
		 gl.glPushMatrix();		

		 gl.glLoadIdentity();

		 // Only the offsets are multiplied by pixelScale; the position is used as it is.
		 gl.glTranslatef(spriteInstance.position.x + (spriteInstance.offsetX*ObjectRegistry.screenInfo.pixelScale), 
				 spriteInstance.position.y + (spriteInstance.offsetY*ObjectRegistry.screenInfo.pixelScale), 
				 spriteInstance.position.z);
			
		 gl.glRotatef(spriteInstance.rotation, 0, 0, 1);

		 // The z axis is scaled by scaleX.
		 gl.glScalef(scaleX, scaleY, scaleX);

		 ObjectRegistry.quadMesh.setColor(spriteInstance.color);
		 
		 ObjectRegistry.quadMesh.drawQuad(gl, hasWrapped, true);
		 
		 gl.glPopMatrix();
		 
		 DrawState.end(gl);			
	}

}
