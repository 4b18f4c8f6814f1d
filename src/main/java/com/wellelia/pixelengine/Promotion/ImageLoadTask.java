/*
 * Background task that turns every promo image into a texture, then hands the caller's callback to
 * the renderer core. It first saves PromoManager.jsonText to disk and decides whether to refetch.
 * Each entry's image then comes from the network (when refetching), else the disk cache, else the
 * network again, and every download is also written to disk. A missing image ends the task without
 * queueing the callback, and so does a null PromoManager.promoLists.
 */
package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.network.NetworkHelper;
import com.wellelia.pixelengine.util.Logger;

import java.util.HashMap;

class ImageLoadTask extends AsyncTask {

	@Override
	protected Object doInBackground(Object... params) {
		return loadImages((Callback[]) params);
	}

	protected Void loadImages(Callback... callback) {
		// Only the first callback is used, so at least one must be passed.
		Callback followUp = callback[0];
		boolean reFetch = false;
		if (PromoManager.promoCache != null) {
			// For example, loadedCount 3 with totalCount 5 sets reFetch, so images are downloaded
			// even when a disk copy exists.
			if (PromoManager.loadedCount < PromoManager.totalCount) {
				reFetch = true;
			}
			ObjectRegistry.diskCache.putString("promotionjson", PromoManager.jsonText);
		}

		
		if (PromoManager.promoLists != null) {
			for (HashMap<String, String> value : PromoManager.promoLists) {
				String mediaURL = value.get("mediaURL");
				String imageName = NetworkHelper.extractImageName(mediaURL);
				Bitmap imageBitmap = null;
				
				if (reFetch) {
					imageBitmap = fetchAndCache(mediaURL);
				}
				
				if (imageBitmap == null) {
					// check disk access cache serially
					Logger.warning(PromoManager.logTag, "DiskRead Bitmap: " + imageName);
					imageBitmap = ObjectRegistry.diskCache.getBitmap(imageName);
				}
				
				if (imageBitmap == null) {
					imageBitmap = fetchAndCache(mediaURL);
				}
				
				
				if (imageBitmap != null) {
					ObjectRegistry.textureCache.loadTextureFromBitmap(imageName, imageBitmap);
				} else {
					Logger.error(PromoManager.logTag, "Image not found on cache or from the internet, quitting.");
					return null;
				}
			}
			
			ObjectRegistry.textureCache.loadTexture("promobar");
			ObjectRegistry.textureCache.loadTexture("promotoggle");
			ObjectRegistry.textureCache.loadFromResource("promotoggleup", 64, 32);
			ObjectRegistry.textureCache.loadFromResource("promotoggledown", 64, 32);
			
			// Queued only after every texture is loaded, so followUp never runs with a promo image
			// missing.
			ObjectRegistry.glRendererCore.queueCallback(new CallbackWrapper(this, followUp));
			
			return null;
		} else {
			Logger.error(PromoManager.logTag, "Exiting: no promo lists");
			return null;
		}
	}
	
	/**
	 * Returns null when the download fails; the disk write happens only for a bitmap that was
	 * fetched.
	 */
	private Bitmap fetchAndCache(String mediaURL) {
		String imageName = NetworkHelper.extractImageName(mediaURL);
		Bitmap imageBitmap = NetworkHelper.fetchBitmap(mediaURL);
		if (imageBitmap != null) {
			Logger.warning(PromoManager.logTag, "Fetched and caching: " + imageName);
			ObjectRegistry.diskCache.putBitmap(imageName, imageBitmap);
		}
		return imageBitmap;
	}
	
}
