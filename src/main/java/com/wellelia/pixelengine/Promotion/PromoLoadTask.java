package com.wellelia.pixelengine.Promotion;

import android.os.AsyncTask;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.network.ServerRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the cached promotion list in the background, where the wait for the disk cache to open
 * does no harm; then asks the promotion server, or goes on with the cached list when none is set.
 */
class PromoLoadTask extends AsyncTask<Void, Void, String> {
	private final Callback callback;

	PromoLoadTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Whatever comes back, null included, goes to parse in onPostExecute, which turns null
		// into no list.
		return ObjectRegistry.diskCache.getString("promotionjson");
	}

	@Override
	protected void onPostExecute(String cachedJson) {
		ArrayList<HashMap<String, String>> cached = PromoManager.parse(cachedJson);
		PromoManager.promoLists = cached;
		// No cached list counts as 0, so any fresh list is larger; e.g. 3 cached and 5 fresh
		// fetches every image again.
		PromoManager.loadedCount = cached == null ? 0 : cached.size();
		// A null or empty serverUrl skips the request and goes straight to the images.
		if (PromoManager.serverUrl != null && PromoManager.serverUrl.length() > 0) {
			new ServerRequestTask(PromoManager.serverUrl).execute(new PromoListCallback(callback));
		} else {
			PromoManager.loadImages(callback);
		}
	}
}
