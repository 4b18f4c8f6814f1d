/*
 * Decides when to show a promotional dialog for another app, and tracks which promoted packages
 * get installed. It keeps four package lists: allPackages holds every promo entry, promoPackages
 * holds candidates that are neither installed nor monitored, monitoredPackages holds packages
 * whose store page was opened from the dialog, and installedPackages holds those found installed.
 * These lists, a show counter and a timestamp in minutes are persisted through PlatformUtils.
 * Construction loads that state, fills allPackages, then checks installs and may show a dialog.
 * Choosing Yes monitors the first candidate, and a later checkInstalled reports its install.
 */
package com.wellelia.pixelengine.Promotion;

import android.graphics.Bitmap;

import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.PixelEngineSettings;
import com.wellelia.pixelengine.PlatformUtils;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.listeners.TextCallback;
import com.wellelia.pixelengine.network.NetworkHelper;
import com.wellelia.pixelengine.util.Logger;
import com.wellelia.pixelengine.util.RandomUtils;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Manager used to track installed packages and show promotional dialog boxes
 *
 */
public class PromotionManager {
	/**
	 * Package-private so the dialog button listeners can send views through it.
	 */
	Tracker logger;
	private GoogleAnalytics analytics;
	
	/**
	 * Raised by recordShown, zeroed by resetTimer and persisted as "counter"; maybeShowPromo
	 * compares it with showThreshold.
	 */
	private int showCounter = 0;
	private int showThreshold;
	private float intervalHours;
	private String promoLabel;

	private ArrayList<String> monitoredPackages;
	private ArrayList<String> installedPackages;
	private ArrayList<String> promoPackages;
	private ArrayList<String> allPackages;
	
	private static boolean promoEnabled = true;
	
	/**
	 * checkInstalled rebuilds promoPackages only when this is true, and setup sets it before its
	 * first check, so the candidate list loaded from storage is replaced.
	 */
	private boolean serverSynced;

	private ArrayList<HashMap<String, String>> promoList;

	private TextCallback installListener;
	
	public PromotionManager(ArrayList<HashMap<String, String>> data, TextCallback callback, int showThreshold, float hours, String promoLabel) {
		this.showThreshold = showThreshold;
		this.intervalHours = hours;
		this.promoLabel = promoLabel;
		setup(data, callback);
	}
	
	/**
	 * The type argument is ignored, and the data comes from PromoManager.promoLists.
	 */
	public PromotionManager(PromotionType type, TextCallback callback, int showThreshold, float hours, String promoLabel) {
		this(PromoManager.promoLists, callback, showThreshold, hours, promoLabel);
	}
	
	/**
	 * Loads the promotion data and images; the callback runs on the renderer once they are in.
	 */
	public static void register(Callback callback) {
		PromoManager.load(callback);
	}
	
	
	private void setup(ArrayList<HashMap<String, String>> data, TextCallback callback) {
		installListener = callback;
		promoList = data;
		// The lists must exist before loadState appends the stored names to them.
		installedPackages = new ArrayList<String>();
		monitoredPackages = new ArrayList<String>();
		promoPackages = new ArrayList<String>();
		allPackages = new ArrayList<String>();
		
		serverSynced = false;


		analytics = GoogleAnalytics.getInstance(ObjectRegistry.gameActivity);
		logger = analytics.getTracker("UA-XXXXXXXX-X");
		
		
		loadState();
		// A stored value of 0.0 means that no timestamp exists, so the interval is counted from
		// this first launch instead of being treated as elapsed.
		if (PlatformUtils.getFloat("promoTimeStamp", 0.0f) == 0.0f) {
			resetTimer();
		}
		
		Logger.error("PixelPromotion", "Synced to Server");
		
		serverSynced = true;
		// allPackages is filled before checkInstalled, because promoPackages is rebuilt from it.
		for (HashMap<String, String> promo : data) {
			allPackages.add(promo.get("packageName"));
		}
		
		Logger.error("PixelPromotion", "Synced to local");
		
		checkInstalled();
		
		Logger.error("PixelPromotion", "Show Dialog");
		maybeShowPromo();
	}
	
	public void refresh() {
		checkInstalled();
	}
	
	public void show() {
		refresh();
		maybeShowPromo();
	}
	
	public void maybeShowPromo() {
		if (promoEnabled) {
			// For example, with showThreshold 3 and intervalHours 24, a dialog appears only once
			// 24 hours have passed since the last reset and recordShown has run three times; a
			// pending request skips both tests.
			if ((isIntervalElapsed() && showCounter >= showThreshold) || PromoManager.promoRequested) {
				// The timer and request flag reset only when a dialog was shown, so a request with
				// nothing to show stays pending.
				if (showPromoDialog()) {
					PromoManager.promoRequested = false;
					resetTimer();
				}
			}
		}
	}
	
	/**
	 * Returns true only when a dialog is shown; false when no promo entry matches or no message is
	 * built.
	 */
	public boolean showPromoDialog() {
		if (promoPackages.size() > 0) {
			// Only the first candidate is offered, and candidates follow the order of the promo
			// data.
			String packageName = promoPackages.get(0);
			
			HashMap<String, String> promoItem = findPromo(packageName);
			if (promoItem != null) {
				String paidMessages = promoItem.get("paidMessages");
				String freeMessages = promoItem.get("freeMessages");
				// Boolean.parseBoolean gives true only for "true" in any letter case, and false
				// for null or any other value.
				boolean isFree = Boolean.parseBoolean(promoItem.get("isFree"));
				
				String promoMessage = "";
				
				if (promoLabel != null) {
					// The label is prepended with no separator, so it alone still produces a
					// dialog when no message matches.
					promoMessage += promoLabel;
				}
				
				if (freeMessages != null && freeMessages.length() > 0 && isFree) {
					// Messages are separated by semicolons; for example, "A;B;C" gives three
					// entries, and one of them is picked at random.
					String[] freeMessagesList = freeMessages.split(";");
					int luckyMessage = RandomUtils.randomInRange(0, freeMessagesList.length);
					promoMessage += freeMessagesList[luckyMessage];
				} else if (paidMessages != null && paidMessages.length() > 0 && !isFree) {
					String[] paidMessagesList = paidMessages.split(";");
					int luckyMessage = RandomUtils.randomInRange(0, paidMessagesList.length);
					promoMessage += paidMessagesList[luckyMessage];
				}
				
				
				if (promoMessage.length() > 0) {
					String mediaURL = promoItem.get("mediaURL");
					String imageName = NetworkHelper.extractImageName(mediaURL);
					
					Bitmap bm = ObjectRegistry.diskCache.getBitmap(imageName);
					
					
					logger.sendView(PixelEngineSettings.gameName + " - Promotion Dialog Shown withIcon");
					// Yes runs openMarket through YesClickListener, while Later only sends an
					// analytics view.
					PlatformUtils.showConfirmDialog(promoItem.get("name"), promoMessage, "Yes", "Later", new YesClickListener(this), new NoClickListener(this), bm);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Counts occasions toward showThreshold and saves the count at once, so it survives restarts.
	 */
	public void recordShown() {
		showCounter++;
		saveState();
	}
	
	/**
	 * For example, a stored time of 1000 minutes and a current time of 2500 give 1500 minutes,
	 * which is 25 hours and so passes a 24-hour interval. With no stored time, the default is now,
	 * which gives zero hours.
	 */
	private boolean isIntervalElapsed() {
		float currentTime = System.currentTimeMillis() / 60000.0f;
		float lastShown = PlatformUtils.getFloat("promoTimeStamp", currentTime);
		float timeDif = currentTime - lastShown;
		
		float hoursDif = timeDif / 60.0f;
		if (hoursDif >= intervalHours) {	
			return true;
		} else {
			return false;
		}
	}
	
	public void resetTimer() {
		float t = System.currentTimeMillis() / 60000.0f; 
		PlatformUtils.putFloat("promoTimeStamp", t);
		// Zeroing the counter means the threshold must be reached again after each dialog.
		showCounter = 0;
		saveState();
	}

	/**
	 * The first pass moves monitored packages that are now installed into installedPackages, then
	 * notifies the listener and analytics. The second pass rebuilds the candidates: with
	 * allPackages [a,b,c], a installed and b monitored, promoPackages becomes [c].
	 */
	private void checkInstalled() {
		ArrayList<String> removeList = new ArrayList<String>();
		boolean anyChange = false;
		for (String packageName : monitoredPackages) {
			if (PlatformUtils.isPackageInstalled(packageName) && !installedPackages.contains(packageName)) {
				installedPackages.add(packageName);
				removeList.add(packageName);
				if (installListener != null) {
					HashMap<String, String> promoItem = findPromo(packageName);
					// findPromo returns null for a monitored package no longer in promoList; its
					// package name stands in for the game's name.
					installListener.accept(promoItem != null ? promoItem.get("name") : packageName); 
				}
				anyChange = true;
				logger.sendView(PixelEngineSettings.gameName + " - Installed withIcon: " + packageName);
			}
		}
		// Removal is deferred until after the loop, because removing from monitoredPackages while
		// iterating it would throw ConcurrentModificationException.
		for (String packageName : removeList) {
			monitoredPackages.remove(packageName);
		}
		
		if (serverSynced) {
			promoPackages.clear();
			for (String packageName : allPackages) {
				if (PlatformUtils.isPackageInstalled(packageName) && !installedPackages.contains(packageName)) {
					installedPackages.add(packageName);
					anyChange = true;
				} else if (!monitoredPackages.contains(packageName) && !installedPackages.contains(packageName)) {
					promoPackages.add(packageName);
					anyChange = true;
				}
			}
		}
		
		if (anyChange) {
			saveState();
		}
	}
	
	/**
	 * Lists are stored comma-terminated, e.g. "a,b,"; an empty installed or promo list is not
	 * written, so the previously stored value remains, while an empty monitored list is stored.
	 */
	private void saveState() {
		String monitoredNames = "";
		for (String packageName : monitoredPackages) {
			monitoredNames += packageName + ",";
		}
		PlatformUtils.putString("monitorPackageNames", monitoredNames);
		
		String installedNames = "";
		for (String packageName : installedPackages) {
			installedNames += packageName + ",";
		}
		if (installedNames.length() > 0) {
			PlatformUtils.putString("installedPackageNames", installedNames);
		}
		
		String promoNames = "";
		for (String packageName : promoPackages) {
			promoNames += packageName + ",";
		}
		if (promoNames.length() > 0) {
			PlatformUtils.putString("promoPackageNames", promoNames);
		}
		
		PlatformUtils.putInt("counter", showCounter);
	}

	/**
	 * The stored strings end with a comma, and String.split drops trailing empty strings, so
	 * "a,b," reads back as [a,b].
	 */
	private void loadState() {
		String[] installedPackageNames = PlatformUtils.getString("installedPackageNames").split(",");
		installedPackages.addAll(Arrays.asList(installedPackageNames));
		
		String[] monitorPackageNames = PlatformUtils.getString("monitorPackageNames").split(",");
		monitoredPackages.addAll(Arrays.asList(monitorPackageNames));

		String[] promoPackageNames = PlatformUtils.getString("promoPackageNames").split(",");
		promoPackages.addAll(Arrays.asList(promoPackageNames));

		
		showCounter = PlatformUtils.getInt("counter", 0);
	}
	
	/**
	 * A linear scan that returns the first entry whose packageName matches, or null; every entry
	 * is expected to have a packageName value.
	 */
	private HashMap<String, String> findPromo(String packageName) {
		for (HashMap<String, String> promo : promoList) {
			if (promo.get("packageName").equals(packageName)) {
				return promo;
			}
		}
		
		return null;
	}

	final void openMarket() {
		if (promoPackages.size() > 0) {
			String packageName = promoPackages.get(0);
			String marketID = "";
			HashMap<String, String> promoItem = findPromo(packageName);
			if (promoItem != null) {
				marketID = promoItem.get("marketID");
			}
			// A package is monitored only when a non-empty marketID exists, so the next
			// checkInstalled can detect its install and leave it out of the candidates.
			if (marketID != null && marketID.length() > 0) {
				monitoredPackages.add(packageName);
				saveState();
				PlatformUtils.openStorePage(marketID);
			}
		}
	}
	
}
