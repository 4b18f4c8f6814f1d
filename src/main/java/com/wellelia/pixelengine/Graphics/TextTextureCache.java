/*
 * Caches TextLabel textures by name, drawing each label's text into a bitmap when it is uploaded.
 * prepareTexture and getOrCreateTexture register labels and raise the shared loadCount, and
 * requestUpload asks the renderer core for a text load pass while labels are pending.
 * reloadContext calls uploadTexture for each unloaded, unreleased label; uploadTexture draws the
 * label into a transparent ARGB bitmap, uploads it, sets the crop rect and scale, and lowers the
 * count. Release is deferred in the same way as the resource cache, and the resource and bitmap
 * loaders here return null.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLUtils;
import android.util.Log;

import com.wellelia.pixelengine.ObjectRegistry;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextTextureCache extends TextureManager
{
	/**
	 * A label stored under a name is the instance shared by every later caller that uses that
	 * name.
	 */
	private Hashtable<String, TextLabel> labels;
	int[] textureIdBuf;
	int[] texParams;
	/**
	 * Static, so it is shared by all instances and reset by each constructor. It counts labels
	 * still waiting for upload, and requestUpload requests a load pass only while it is above 0.
	 */
	public static int loadCount;	
	
	@Override
	public Texture loadResource(String name, int resourceId, int frameWidth, int frameHeight) 
	{
		return createTexture(name, resourceId, frameWidth, frameHeight);
	}
	
	public TextTextureCache()
	{
		// Resets the static counter, which is shared with every other instance.
		loadCount = 0;
		labels = new Hashtable<String, TextLabel>();
		textureIdBuf = new int[1];
		texParams = new int[4];

		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	public TextLabel prepareTexture(TextLabel textLabel) 
	{
		TextLabel cached = null;
		// A null label, or one with null or empty text, is returned without being cached or
		// counted.
		if (textLabel != null && textLabel.getText() != null && textLabel.getText().length() > 0)
		{
			String name;

			// The key is cacheKey when set, otherwise the text, so labels with equal text and no
			// cacheKey share one texture.
			if (textLabel.cacheKey == null)
			{
				name = textLabel.getText();
			}
			else
			{
				name = textLabel.cacheKey;
			}

			// On a hit the cached instance is returned and the label passed in is discarded.
			cached = (TextLabel)getTexture(name);

			if(cached == null)
			{	
				// The label passed in becomes the cached instance itself, and its loaded flag is
				// false, so the next reloadContext draws and uploads it.
				textLabel = cacheTexture(name, textLabel);
				loadCount++;
				textLabel.releaseRequested = false;
				textLabel.loaded = false;
			}
			else
			{
				if (textLabel.releaseRequested) loadCount++;
				// Clearing the flag cancels a pending unloadTexture for the cached label.
				cached.releaseRequested = false;
				textLabel = cached;
			}
		}
		return textLabel;
	}

	public TextLabel getTextTexture(String textLabelName) 
	{
		// The name is also used as the text to draw.
		return getOrCreateTexture(textLabelName, textLabelName);
	}

	public TextLabel getOrCreateTexture(String name, String text)
	{
		TextLabel tex = (TextLabel)getTexture(name);
		if(tex == null)
		{
			TextLabel textLabel = new TextLabel();
			textLabel.setText(text);
			tex = cacheTexture(name, textLabel);

			tex.scale = 1;
			// uploadTexture passes this size to the label's draw call.
			tex.textSize = 32.0F;
			loadCount++;
		}
		// Both new and existing labels have any pending release cancelled.
		tex.releaseRequested = false;
		return tex;

	}

	// Requests a load pass while text textures are still pending
	@Override
	public void requestUpload()
	{
		// Same gate as the resource cache, but it triggers the text load pass.
		if (loadCount > 0 && useCache)
		{
			ObjectRegistry.glRendererCore.loadTextTextures();
		} 
	}
	
	public TextLabel createTexture(String name, int resourceId, int frameWidth, int frameHeight)
	{
		// Always returns null, because text labels enter this cache through prepareTexture and
		// getOrCreateTexture.
		return null;
	}
		
	@Override
	protected Texture loadBitmap(String name, Bitmap bitmap) {
		return null;
	}
	
		// When reloading the openGL Context we should only need to reload non-cached texture labels
		@Override
		public synchronized void reloadContext(Context context, GL10 gl)
		{
			// No source check is needed here, because each label draws itself.
			for (TextLabel tex : labels.values())
			{
				if (!tex.loaded && !tex.releaseRequested)
				{	
					uploadTexture(context, gl, tex);				
				}
			}
		}
		
		protected TextLabel uploadTexture(Context context, GL10 gl, TextLabel textLabel) 
		{
			Bitmap bitmap = null;
			try
			{
				// createBitmap throws for a zero or negative size; the label then stays unloaded
				// and is tried again on each later reloadContext.
				bitmap = Bitmap.createBitmap(textLabel.width, textLabel.height, Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				Log.e("LibPriText", textLabel.getText() + " (id):" + textLabel.cacheKey);
				e.printStackTrace();
				loadCount = Math.max(0, loadCount - 1);
			}

			if (bitmap == null)
			{
				return null;
			}

			Canvas canvas = new Canvas(bitmap);
			// Clearing to 0 makes the pixels the text does not cover fully transparent.
			bitmap.eraseColor(0);

			textLabel.draw(canvas, textLabel.textSize);

			gl.glGenTextures(1, textureIdBuf, 0);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIdBuf[0]);

			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);

			// Unlike resource textures, text textures use repeat wrapping.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

			gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			textLabel.textureId = textureIdBuf[0];
			textLabel.width = bitmap.getWidth();
			textLabel.height = bitmap.getHeight();

			// Example: a 128x32 label gives {0, 32, 128, -32}, and the negative height flips the
			// image vertically.
			texParams[0] = 0;
			texParams[1] = textLabel.height;
			texParams[2] = textLabel.width;
			texParams[3] = -textLabel.height;

			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texParams, 0);

			// Example: frameWidth 64 on a 128-wide label gives scale 0.5.
			if (textLabel.frameWidth == 0)
			{
				textLabel.frameHeight = textLabel.height;
				textLabel.frameWidth = textLabel.width;
				textLabel.scale = 1;        		
			}
			else
			{
				textLabel.scale = (float)textLabel.frameWidth / textLabel.width;
			}
			// The bitmap is always created in this method, so it is always recycled after
			// texImage2D has copied it.
			bitmap.recycle();

			textLabel.loaded = true;
			loadCount = Math.max(0, loadCount - 1);
			
			return textLabel;
		}

	@Override
	public synchronized void deleteReleased(GL10 gl)
	{
		// Removing keys while enumerating is allowed, because Hashtable enumerations are not
		// fail-fast.
		Enumeration<String> keys = labels.keys();

		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			TextLabel tex = labels.get(key);
			if (tex != null)
			{
				if (tex.releaseRequested)
				{
					textureIdBuf[0] = tex.textureId;
					gl.glDeleteTextures(1, textureIdBuf, 0);

					labels.remove(key);
				}
			
			}
		}
		
		gl.glFlush();
    }

	@Override
	public synchronized void unloadGL(GL10 gl)
	{
		for (TextLabel tex : labels.values())
		{
			textureIdBuf[0] = tex.textureId;
			gl.glDeleteTextures(1, textureIdBuf, 0);
		}
		labels.clear();
	}

	@Override
	public synchronized Texture getTexture(String name) 
	{
		TextLabel tex = null;
		// Checking for null avoids the NullPointerException that Hashtable.get throws on a null
		// key.
		if(name != null)
			tex = labels.get(name);

		return tex;
	}

	protected synchronized TextLabel cacheTexture(String name, TextLabel newTexture) 
	{
		newTexture.loaded = false;
		// With a null name the label is returned but not stored, so a later lookup under that name
		// misses.
		if (name != null)
		{
			labels.put(name, newTexture);
		}
		return newTexture;
	}

	@Override
	public synchronized void unloadAll() 
	{
		Iterator<TextLabel> iterator = labels.values().iterator();
		while (iterator.hasNext())
		{
			// GL names are kept; the next reloadContext draws each label again and overwrites its
			// textureId.
			iterator.next().loaded = false;
		}
	}
	
	@Override
	public void unloadTexture(String textureName)
	{
		// Deferred: the texture is deleted on the next deleteReleased, and a lookup before then
		// cancels it.
		TextLabel tex = (TextLabel)getTexture(textureName);
		if (tex != null)
		{
			tex.releaseRequested = true;
		}
	}
		
	@Override
	public void unloadContext(Context context, GL10 gl)
	{
		// Marks every label unloaded and then runs reloadContext at once, redrawing every label
		// not waiting for release.
		Iterator<TextLabel> iterator = labels.values().iterator();
		while (iterator.hasNext())
		{
			iterator.next().loaded = false;
		}
		reloadContext(context, gl);
	}

	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
}
