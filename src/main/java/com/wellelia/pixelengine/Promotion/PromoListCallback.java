package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.StringCallback;
import com.wellelia.pixelengine.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The promotion server's answer: a list replaces the cached one and is kept for the disk cache;
 * an error or other text leaves the cached list. Either way the images load next.
 */
class PromoListCallback extends StringCallback {
	private final Callback callback;

	PromoListCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void accept(String[] text) {
		// text[0] is the answer body; parse gives null for anything but a JSON array of objects.
		ArrayList<HashMap<String, String>> fresh = PromoManager.parse(text[0]);
		if (fresh != null) {
			// A non-null promoCache marks the list as fresh; jsonText is the text kept for the
			// disk cache.
			PromoManager.promoCache = fresh;
			PromoManager.jsonText = text[0];
			PromoManager.totalCount = fresh.size();
			PromoManager.promoLists = fresh;
		} else {
			Logger.error(PromoManager.logTag, "Not a promotion list: " + text[0]);
		}
		// Outside both branches, so the callback is reached even when the answer is unusable.
		PromoManager.loadImages(callback);
	}

	@Override
	public void accept(String text) {
		// Same ending as a bad list: log it, then load images for the cached list.
		Logger.error(PromoManager.logTag, text);
		PromoManager.loadImages(callback);
	}
}
