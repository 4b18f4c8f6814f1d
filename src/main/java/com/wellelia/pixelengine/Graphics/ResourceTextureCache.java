/*
 * Keeps a name-keyed table of BitmapSprite entries, each backed by a raw resource or by a bitmap
 * the caller supplies. getResourceTexture and getBitmapTexture either return the existing entry or
 * create one and raise loadCount, and requestUpload asks the renderer core for a load pass while
 * that count is positive. reloadContext then calls uploadTexture for each pending entry;
 * uploadTexture creates the GL texture, sets its filtering and crop rect, marks the entry loaded
 * and lowers the count. Releasing takes two steps: unloadTexture flags an entry and deleteReleased
 * later deletes its GL texture and drops it from the table.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLU;
import android.opengl.GLUtils;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Caches textures by name, backed either by a raw resource id or by a caller-supplied bitmap (id
 * -1). Uploading happens later in reloadContext.
 */
public class ResourceTextureCache extends TextureManager
{
	/**
	 * Entries are added only by createEntry and removed only by deleteReleased and unloadGL.
	 */
	private Hashtable<String, BitmapSprite> entries;
	/**
	 * Single-slot scratch array shared by every glGenTextures and glDeleteTextures call in this
	 * cache, so it is overwritten on each call.
	 */
	int[] textureIdBuf;
	/**
	 * Crop rect of the most recent upload, reused across calls.
	 */
	int[] texParams;

	/**
	 * Static and shared. Counts entries waiting for upload; requestUpload requests a load pass only
	 * while it is above 0.
	 */
	public static int loadCount;

	@Override
	public Texture loadResource(String name, int resourceId, int frameWidth, int frameHeight) 
	{
		return getResourceTexture(name, resourceId, frameWidth, frameHeight);
	}
	@Override
	public Texture loadBitmap(String name, Bitmap bitmap) 
	{
		return getBitmapTexture(name, bitmap);
	}
	public ResourceTextureCache()
	{
		// Because the counter is static, building a second cache also zeroes the pending count of
		// any existing one.
		loadCount = 0;
		entries = new Hashtable<String, BitmapSprite>();
		textureIdBuf = new int[1];
		texParams = new int[4];

		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // These stacks are inherited from the base class, and each is created here with a capacity
        // of 14.
        textures = new FixedStack<>(14);
        pendingTextures = new FixedStack<>(14);
        cachedTextures = new FixedStack<>(14);
	}

	// Requests a load pass while resource textures are still pending
	@Override
	public void requestUpload()
	{
		// Both conditions must hold: at least one entry is still waiting for upload, and the
		// inherited useCache flag is set.
		if (loadCount > 0 && useCache)
		{
			ObjectRegistry.glRendererCore.loadResourceTextures();
		} 
	}
		
	/**
	 * Decodes the resource here only to learn its size, then recycles it; upload decodes it again.
	 * A frameWidth of 0 means the whole image; frameHeight is used only when frameWidth is not 0.
	 * Example: a 256-wide image with frameWidth 64 gives scale 0.25.
	 */
	public BitmapSprite getResourceTexture(String name, int resourceId, int frameWidth, int frameHeight)
	{
		// An entry that already exists is returned as it is, so the resourceId and frame sizes
		// passed here are ignored, and loadCount does not rise again.
		BitmapSprite resTex = (BitmapSprite)getTexture(name);
		if(resTex == null)
		{
			resTex = createEntry(name, resourceId);
			resTex.frameWidth = frameWidth;
			resTex.frameHeight = frameHeight;
			resTex.scale = 1;
			
			// If decoding returns null, width stays 0 and a non-zero frameWidth gives an infinite
			// float scale until upload recomputes it.
			Bitmap bitmap = decodeResource(resourceId);
			
			if (bitmap != null)
			{
				// These sizes come from a probe decode and are read again from the bitmap decoded
				// at upload time.
				resTex.width = bitmap.getWidth();
				resTex.height = bitmap.getHeight();

				// With the frameWidth argument at 0, the scale branch below is skipped and scale
				// stays 1.
				if ( frameWidth == 0 )
				{
					resTex.frameWidth = resTex.width;
					resTex.frameHeight = resTex.height;
				}
				bitmap.recycle();
			}

			// The test uses the argument, not the stored field. Example: a 96-wide image with
			// frameWidth 48 gives 48 / 96 = 0.5.
			if (frameWidth != 0)
			{
				resTex.scale = (float)resTex.frameWidth / resTex.width;        		
			}
			
			// The count rises once for each new entry, even when the probe decode failed;
			// uploadTexture lowers it again.
			loadCount++;
		}
		// Clearing the flag cancels an unloadTexture request that deleteReleased has not yet acted
		// on.
		resTex.releaseRequested = false;
		return resTex;
	}
	
	/**
	 * Decodes a raw resource into a bitmap.
	 */
	public Bitmap decodeResource(int resourceId)
	{
		// Uses the context held in ObjectRegistry, not a context passed in by the caller.
		Resources resources = ObjectRegistry.context.getResources();
		InputStream inputStream = resources.openRawResource(resourceId);
	    
		try
		{
			// The finally block closes the stream whether decoding returns or throws; an error
			// from close is printed, not rethrown.
			return BitmapFactory.decodeStream(inputStream);
		} 
		finally
		{
			try
			{
				inputStream.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public BitmapSprite getBitmapTexture(String name, Bitmap bitmap)
	{
		// As with resource entries, an existing name returns the stored entry and the new bitmap
		// is ignored.
		BitmapSprite bitmapTex = (BitmapSprite)getTexture(name);
		if(bitmapTex == null)
		{
			// A resourceId of -1 marks the entry as bitmap-backed, so uploadTexture uploads the
			// stored bitmap instead of decoding a resource.
			bitmapTex = createEntry(name, -1);
			bitmapTex.bitmap = bitmap;
			bitmapTex.scale = 1;
			// With a null bitmap the sizes stay 0, and the entry is never uploaded, because
			// reloadContext and uploadTexture both skip entries that have id -1 and no bitmap.
			if (bitmap != null)
			{
				bitmapTex.width = bitmap.getWidth();
				bitmapTex.height = bitmap.getHeight();
				bitmapTex.frameWidth = bitmap.getWidth();
				bitmapTex.frameHeight = bitmap.getHeight();
			}
			loadCount++;
		}
		bitmapTex.releaseRequested = false;
		return bitmapTex;
	}

	@Override
	public synchronized void reloadContext(Context context, GL10 gl)
	{
		// Loaded entries and entries waiting for release are skipped; released entries are left
		// for deleteReleased.
		for (BitmapSprite tex : entries.values())
		{
			if (((tex.resourceId != -1) || (tex.bitmap != null)) && !tex.loaded && !tex.releaseRequested)
			{	
				uploadTexture(context, gl, tex);				
			}
		}
	}

	@Override
	public synchronized void deleteReleased(GL10 gl)
	{
		// Hashtable key enumerations are not fail-fast, so removing the current key inside this
		// loop does not throw.
		Enumeration<String> keys = entries.keys();
		
		while (keys.hasMoreElements())
		{
			String key = keys.nextElement();
			BitmapSprite tex = entries.get(key);
			if (tex != null)
			{
				if (tex.releaseRequested)
				{
					textureIdBuf[0] = tex.textureId;
					gl.glDeleteTextures(1, textureIdBuf, 0);

					entries.remove(key);
				}
			}
		}
		// The flush pushes the queued deletes to GL once, after the whole pass.
		gl.glFlush();
	}

	@Override
	public synchronized void unloadGL(GL10 gl)
	{
		// Every entry's GL name is deleted and the table is emptied, so later lookups miss and
		// create fresh entries; loadCount is left unchanged.
		for (BitmapSprite tex : entries.values())
		{
			textureIdBuf[0] = tex.textureId;
			gl.glDeleteTextures(1, textureIdBuf, 0);
		}
		entries.clear();
	}
	
	protected BitmapSprite uploadTexture(Context context, GL10 gl, BitmapSprite resTex)
	{
		assert gl != null;
		assert context != null;
		assert resTex != null;
		
		// Repeated calls are no-ops once the entry is loaded, and entries with no source are
		// skipped.
		if (resTex.loaded)
		{
			return resTex;
		}
		
		if ((resTex.resourceId == -1) && (resTex.bitmap == null))
		{
			return resTex;
		}
		// A GL error at any step is logged with the entry's name or id and checked by an assert,
		// which only fires when assertions are enabled.
		gl.glGenTextures(1, textureIdBuf, 0);
		int error = gl.glGetError();
		if (error != GLES10.GL_NO_ERROR)
		{
			Logger.error("Texture Load 1", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + resTex.name);
		}
		
		assert error == GLES10.GL_NO_ERROR;
		int textureHandle = textureIdBuf[0];
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureHandle);
		error = gl.glGetError();
		if (error != GLES10.GL_NO_ERROR)
		{
			Logger.error("Texture Load 2", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + resTex.name);
		}
		
		assert error == GLES10.GL_NO_ERROR;
		
	    // Set filtering
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	    // Only level 0 is uploaded, so the minifying filter must be one that does not use mipmaps,
	    // or the texture would be incomplete.
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
	 
	    // Set wrapping mode
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	    // Clamping keeps edge texels from sampling the opposite side of the image.
	    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	 
	    // GL_MODULATE multiplies each texel by the current color, which lets vertex colors tint
	    // the texture.
	    gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
	    
		Bitmap bitmap;
		// A caller's bitmap is used directly; a resource is decoded a second time here, because
		// the probe decode was already recycled.
		if (resTex.bitmap != null)
		{
			bitmap = resTex.bitmap;
		}
		else
		{
			Resources resources = context.getResources();
			InputStream inputStream = resources.openRawResource(resTex.resourceId);
			try
			{
				bitmap = BitmapFactory.decodeStream(inputStream);
			}
			finally
			{
				try
				{
					inputStream.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
		error = gl.glGetError();
		if (error != GLES10.GL_NO_ERROR)
		{
			Logger.error("Texture Load 3", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + resTex.resourceId);
		}
		
		assert error == GLES10.GL_NO_ERROR;
		resTex.textureId = textureHandle;
		// The sizes are taken again from the bitmap actually uploaded, replacing the probe values.
		resTex.width = bitmap.getWidth();
		resTex.height = bitmap.getHeight();

		// The negative height makes the crop read rows upward, flipping the image vertically.
		// Example: a 64x32 image gives {0, 32, 64, -32}.
		texParams[0] = 0;
		texParams[1] = resTex.height;
		texParams[2] = resTex.width;
		texParams[3] = -resTex.height;
		
		((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, texParams, 0);
		
		// The frame width is still 0 here only when no earlier size was known, for example after a
		// failed probe decode. Example: frameWidth 32 on a 128-wide image gives 0.25.
		if (resTex.frameWidth == 0)
		{
			resTex.frameHeight = resTex.height;
			resTex.frameWidth = resTex.width;
			resTex.scale = 1;        		
		}
		else
		{
			resTex.scale = (float)resTex.frameWidth / resTex.width;
		}
		
		// Bitmaps handed in by the caller are left alone
		if (resTex.bitmap == null)
		{
			// texImage2D has already copied the pixels into GL, so the decoded copy is no longer
			// needed.
			bitmap.recycle();
		}
		error = gl.glGetError();
		if (error != GLES10.GL_NO_ERROR)
		{
			Logger.error("Texture Load 4", "GLError: " + error + " (" + GLU.gluErrorString(error) + "): " + resTex.resourceId);
		}
		
		assert error == GLES10.GL_NO_ERROR;

		resTex.loaded = true;

		loadCount--;
		// The clamp keeps the shared counter at 0 or above, for example after a constructor reset
		// it while entries were still pending.
		loadCount = Math.max(0, loadCount);
		
		return resTex;
	}
	
	@Override
	public synchronized Texture getTexture(String name) 
	{
		return entries.get(name);
	}
	protected synchronized BitmapSprite createEntry(String name, int resourceId) 
	{
		BitmapSprite newTexture = new BitmapSprite();
		newTexture.name = name;
		newTexture.resourceId = resourceId;
		// The id stays -1 until uploadTexture stores the generated handle.
		newTexture.textureId = -1;
		newTexture.releaseRequested = false;
		entries.put(name, newTexture);
		return newTexture;
	}

	@Override
	public synchronized void unloadAll() 
	{
		Iterator<BitmapSprite> iterator = entries.values().iterator();
		while (iterator.hasNext())
		{
			// GL names are not deleted here; the next reloadContext uploads a new texture and
			// overwrites textureId.
			iterator.next().loaded = false;
		}
	}
	
	/**
	 * Deferred: the texture is deleted on the next deleteReleased, and a lookup before then cancels
	 * it.
	 */
	@Override
	public void unloadTexture(String textureName)
	{
		BitmapSprite tex = (BitmapSprite)getTexture(textureName);
		if (tex != null)
		{
			// Any get call for this name before the next deleteReleased clears the flag again.
			tex.releaseRequested = true;
		}
	}

	@Override
	public void unloadContext(Context context, GL10 gl)
	{
		// Marks every entry unloaded and then runs reloadContext at once, re-uploading every entry
		// that has a source and is not waiting for release.
		Iterator<BitmapSprite> iterator = entries.values().iterator();
		while (iterator.hasNext())
		{
			iterator.next().loaded = false;
		}
		reloadContext(context, gl);
	}
	/**
	 * Static, so it is shared by every instance, and each constructor sets it to ARGB_8888.
	 */
	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
}
