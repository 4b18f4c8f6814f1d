/*
 * Abstract texture loader in which subclasses supply storage, GL upload and unloading, while the
 * shared methods turn a file name into an Android drawable resource id. loadTexture and
 * loadFromArray both end in loadFromResource. That method prefers a quality-suffixed drawable,
 * falls back to the plain name, and finally asks getTexture for a texture that is already known.
 */
package com.wellelia.pixelengine.Graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.QualityLevel;
import com.wellelia.pixelengine.util.FixedStack;
import com.wellelia.pixelengine.util.Logger;

import javax.microedition.khronos.opengles.GL10;

public abstract class TextureManager {
    public static int defaultMode = 2;
	public FixedStack<Texture> textures;
	public FixedStack<Texture> pendingTextures;
	public FixedStack<Texture> cachedTextures;
    
    protected boolean useCache = true;

    public abstract void unloadAll();
    public abstract void unloadContext(Context context, GL10 gl);
    public abstract void reloadContext(Context context, GL10 gl);
    public abstract void unloadGL(GL10 gl);
    public abstract void deleteReleased(GL10 gl);
    public abstract void requestUpload();
    public abstract Texture getTexture(String name);
    protected abstract Texture loadResource(String name, int resourceId, int frameWidth, int frameHeight);
    protected abstract Texture loadBitmap(final String name, final Bitmap bmp);
    public abstract void unloadTexture(String name);
    
    public Texture loadTexture(String fileName) {
        return loadFromArray(fileName, -1);
    }
    
    public Texture loadTextureFromBitmap(String fileName, Bitmap bmp) {
        return loadBitmap(fileName, bmp);
    }
    

public Texture loadFromResource(String fileName, int frameWidth, int frameHeight) {
    Texture texture = null;
    String qualityName = fileName;
    // Suffix example: "hero" at High becomes "hero_hd", at Low "hero_s", at XtraHigh "hero_x"; any
    // other level keeps the plain name.
    if (PixelEngineSettings.quality == QualityLevel.High) {
    	qualityName += "_hd";
    } else if (PixelEngineSettings.quality == QualityLevel.Low) {
    	qualityName += "_s";
    } else if (PixelEngineSettings.quality == QualityLevel.XtraHigh) {
    	qualityName += "_x";
    }
    int rid = ObjectRegistry.context.getResources().
        getIdentifier(qualityName, "drawable", ObjectRegistry.context.getPackageName());
    
    // getIdentifier returns 0 when no such drawable exists, so 0 triggers the fallback to the
    // unsuffixed name, and a second 0 falls through to getTexture.
    if (rid == 0) {
        rid = ObjectRegistry.context.getResources().
            getIdentifier(fileName, "drawable", ObjectRegistry.context.getPackageName());
        if (rid != 0) {
        	texture = loadResource(fileName, rid, frameWidth, frameHeight);
        } else {
        	texture = getTexture(fileName);
        }
    } else {
    	// Both branches load under the plain fileName, so the same name finds the texture
    	// whichever quality variant was used.
    	texture = loadResource(fileName, rid, frameWidth, frameHeight);
    }
    if (texture == null) {
    	Logger.error("TextureLoad", "Cannot Find: " + fileName);
    }
    return texture;
} 

    
public Texture loadFromArray(String fileName, int sizeArrayId) {
    int[] size;
    int frameHeight = 0;
    int frameWidth;
    // The array resource holds the frame width and height
    if (sizeArrayId != -1) {
        size = ObjectRegistry.resources.getIntArray(sizeArrayId);
        frameWidth = size[0];
        frameHeight = size[1];
    } else {
        frameWidth = 0;
    }
    return loadFromResource(fileName, frameWidth, frameHeight);
}
}
