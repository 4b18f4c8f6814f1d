package com.wellelia.pixelengine.Promotion;

import com.wellelia.pixelengine.listeners.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the promotion data and loads it: the list cached on disk under "promotionjson" and, when
 * serverUrl names a promotion server, a fresh list from it. ImageLoadTask then loads the images
 * and hands the callback to the renderer.
 */
public class PromoManager {
	/**
	 * The promotion server's address; empty means the cached list only.
	 */
	public static String serverUrl = "";
	public static String logTag = "PixelPromotion";
	public static PromotionBar promoBar;
	/**
	 * The list fresh from the server; null while the cached list is in use.
	 */
	public static Object promoCache;
	/**
	 * Entries in the cached list and in the fresh one; a fresh list with more entries fetches every
	 * image again.
	 */
	public static int loadedCount;
	public static int totalCount;
	/**
	 * The fresh list's JSON text, which ImageLoadTask writes to the disk cache.
	 */
	public static String jsonText;
	public static ArrayList<HashMap<String, String>> promoLists;
	public static boolean promoRequested;

	/**
	 * Reads the cached list off the GL thread, asks the server when one is set, then loads the
	 * images; the callback runs on the renderer once they are in.
	 */
	public static void load(Callback callback) {
		// Cleared first, so a list from an earlier load is not taken as fresh; PromoListCallback
		// sets it again.
		promoCache = null;
		new PromoLoadTask(callback).execute();
	}

	static void loadImages(Callback callback) {
		// The callback goes in as ImageLoadTask's single execute argument.
		new ImageLoadTask().execute(new Callback[] { callback });
	}

	/**
	 * A JSON array of promotions, each an object whose values are kept as strings (name,
	 * packageName, marketID, mediaURL, isFree, freeMessages, paidMessages); null for any other text.
	 */
	static ArrayList<HashMap<String, String>> parse(String text) {
		// Null text, as when nothing is cached, gives null just as malformed text does.
		if (text == null) {
			return null;
		}
		try {
			// trim allows surrounding whitespace; text that is not an array throws and gives null.
			JSONArray array = new JSONArray(text.trim());
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < array.length(); i++) {
				// A non-object element throws, so one bad entry rejects the whole list.
				JSONObject entry = array.getJSONObject(i);
				HashMap<String, String> item = new HashMap<String, String>();
				for (Iterator<String> keys = entry.keys(); keys.hasNext();) {
					String key = keys.next();
					// getString coerces values, so numbers, booleans and nested values all end up
					// as their text.
					item.put(key, entry.getString(key));
				}
				list.add(item);
			}
			return list;
		} catch (JSONException e) {
			// Malformed text never yields a partial list, only null.
			return null;
		}
	}
}
