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
    public abstract void reloadGL(GL10 gl);
    public abstract void reloadAll();
    public abstract Texture getTexture(String name);
    protected abstract Texture loadResource(String name, int resID, int maskID, int mode);
    protected abstract Texture loadBitmap(final String name, final Bitmap bmp);
    public abstract void unloadTexture(String name);
    
    public Texture loadTexture(String fileName) {
        return loadFromArray(fileName, -1);
    }
    
    public Texture loadTextureFromBitmap(String fileName, Bitmap bmp) {
        return loadBitmap(fileName, bmp);
    }
    

public Texture loadFromResource(String fileName, int resId, int mode) {
    Texture texture = null;
    String tid = fileName;
    if (PixelEngineSettings.quality == QualityLevel.High) {
    	tid += "_hd";
    } else if (PixelEngineSettings.quality == QualityLevel.Low) {
    	tid += "_s";
    } else if (PixelEngineSettings.quality == QualityLevel.XtraHigh) {
    	tid += "_x";
    }
    int rid = ObjectRegistry.context.getResources().
        getIdentifier(tid, "drawable", ObjectRegistry.context.getPackageName());
    
    if (rid == 0) {
        rid = ObjectRegistry.context.getResources().
            getIdentifier(fileName, "drawable", ObjectRegistry.context.getPackageName());
        if (rid != 0) {
        	texture = loadResource(fileName, rid, resId, mode);
        } else {
        	texture = getTexture(fileName);
        }
    } else {
    	texture = loadResource(fileName, rid, resId, mode);
    }
    if (texture == null) {
    	Logger.error("TextureLoad", "Cannot Find: " + fileName);
    }
    return texture;
} 

    
public Texture loadFromArray(String fileName, int ar) {
    int[] res;
    int mode = 0;
    int resid = ar;
    // The array resource holds the mask resource id and the mode
    if (resid != -1) {
        res = ObjectRegistry.resources.getIntArray(ar);
        resid = res[0];
        mode = res[1];
    } else {
        resid = 0;
    }
    return loadFromResource(fileName, resid, mode);
}
}
