/*
 * Shows two kinds of ads for one Activity, all through static state. Chartboost interstitials
 * follow the Activity lifecycle methods, and a new one is cached after each show. For banners,
 * setActivity must run first, then showBanner, which measures the screen and attaches the AdView,
 * and then applyAdLayout. applyAdLayout gives the game view 90% of the height, loads the ad and
 * starts a thread that waits for the banner's real height. shrinkGameView then hands the game view
 * all the height the banner does not use.
 */
package com.wellelia.pixelengine.ads;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.wellelia.pixelengine.ObjectRegistry;
import com.wellelia.pixelengine.ViewIds;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * A Manager used to manage in-game ads.
 */
public class AdManager {

	/**
	 * Used by every view lookup and Chartboost call; a call made before setActivity has no
	 * Activity to use.
	 */
	private static Activity activity;
	/**
	 * Screen size captured by showBanner and read later by applyAdLayout and shrinkGameView.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static AdPosition adPosition;
	/**
	 * Makes applyAdLayout do its work only once, however often it is called.
	 */
	private static boolean layoutApplied = false;
	private static boolean adShrunk = false;
	/**
	 * Package-visible so LoadAdRunnable and HeightWaitRunnable can reach the banner.
	 */
	static AdView adView;

	private static Chartboost chartboost;
	private static boolean initialized = false;
	private static long lastShownTime = 0;

	public static void setActivity(Activity a) {
		activity = a;
	}
	public static void initChartboost(String id , String sig) {
		initChartboost(id, sig, null);
	}
	/**
	 * Until this runs, chartboost stays null and every lifecycle and interstitial method below
	 * does nothing.
	 */
	public static void initChartboost(String id , String sig, ChartboostDelegate delegate) {
		chartboost = Chartboost.sharedChartboost();
		chartboost.onCreate(activity, id, sig, delegate);
	}

	public static void onStart() {
		if(chartboost!=null){
			// Caching right after the session starts lets the first showInterstitial find an ad
			// ready.
			chartboost.onStart(activity);
			chartboost.startSession();
			chartboost.cacheInterstitial();
		}
	}
	public static void onStop() {
		if(chartboost!=null)
			chartboost.onStop(activity);
	}
	public static void onDestroy() {
		if(chartboost!=null)
			chartboost.onDestroy(activity);
	}
	public static boolean onBackPressed() {
		// Chartboost's answer tells the caller whether it consumed the back press.
		if(chartboost!=null)
			return chartboost.onBackPressed();
		return false;
	}
	public static void showInterstitial() {
		if(chartboost!=null) {
			chartboost.showInterstitial();
			chartboost.cacheInterstitial(); //Cache the next Interstitial
		}
	}

	/**
	 * Will ask the activity to show a banner ad.
	 * @param publisherId	The ad unit id
	 * @param position		Where the banner is placed
	 */
	public static void showBanner(String publisherId, AdPosition position) {

		adPosition = position;
		Display display = activity.getWindowManager().getDefaultDisplay();

		Point size = new Point();
		// Display.getSize exists only from API 13, so older devices use the getWidth and getHeight
		// calls.
		if (android.os.Build.VERSION.SDK_INT >= 13) {
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		} else {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}

		// Reduce the usable height on Kindle devices
		if(Build.MODEL.matches("(?i).*kindle.*"))
		{
			// When the model name matches, 20 px are removed, for example 800 becomes 780, and
			// every later height split uses 780.
			screenHeight -= 20;
		}

		adView = new AdView(activity, AdSize.BANNER, publisherId);
		
		RelativeLayout adLayout = (RelativeLayout)  activity.findViewById(ViewIds.adview);
		adLayout.setVisibility(View.VISIBLE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// For TOP, the banner keeps default params and so sits at the top-left, while the GL view
		// is pinned to the parent's bottom. For BOTTOM, the banner itself is pinned to the bottom.
		switch(position) {

		case TOP:
			View gl = activity.findViewById(ViewIds.myGlSurfaceView);
			RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams)gl.getLayoutParams();
			currentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		case BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;

		}
		
		adLayout.addView(adView, params);
		
		adView.setLayoutParams(params);
		adLayout.setVisibility(View.VISIBLE);		

		adView.setAdListener(new EmptyAdListener());
		
	}

	public static void loadAdOnUiThread() {
		ObjectRegistry.gameActivity.runOnUiThread(new LoadAdRunnable());
	}

	public static void applyAdLayout() {

		if(!layoutApplied) {

			layoutApplied = true;

			RelativeLayout adLayout = (RelativeLayout) ((Activity) ObjectRegistry.context).findViewById(ViewIds.adview);
			adLayout.setVisibility(View.VISIBLE);

			View gl = activity.findViewById(ViewIds.myGlSurfaceView);
			ViewGroup.LayoutParams glLayout = gl.getLayoutParams();
			// With screenHeight 780 the GL view gets 702, the ad window 78 and the logo (int)70.2
			// = 70.
			glLayout.height = (int)(screenHeight * .90);

			View adWindow = activity.findViewById(ViewIds.ad_window);
			ViewGroup.LayoutParams adWindowLayout = adWindow.getLayoutParams();
			adWindowLayout.height = (int)(screenHeight * .1);

			View adLogo = activity.findViewById(ViewIds.ad_logo);
			ViewGroup.LayoutParams adLogoLayout = adLogo.getLayoutParams();
			adLogoLayout.height = (int)(screenHeight * .09);

			// The changed params go to the UI thread, which applies them and resizes the viewport.
			activity.runOnUiThread(
					new ApplyLayoutRunnable(
					gl,glLayout,
					adWindow, adWindowLayout,
					adLogo, adLogoLayout));

			// Load the ad on the UI thread
			loadAdOnUiThread();

			// Will cause the gameglView to shrink to the bottom of the ad
			// after the banner loads
			
			Thread shrinkAd = new Thread(new HeightWaitRunnable());
			// The banner's height is only known after it loads and is laid out, so a separate
			// thread polls for it instead of blocking here.
			shrinkAd.start();

		}
	}

	/**
	 * Called from the HeightWaitRunnable thread once the banner has a height; adShrunk limits it
	 * to one run. With screenHeight 780 and a 50 px banner, the GL view gets 730 px and full
	 * width.
	 */
	static void shrinkGameView() {
		if(!adShrunk) {
			adShrunk = true;
			View gl = activity.findViewById(ViewIds.myGlSurfaceView);
			ViewGroup.LayoutParams glLayout = gl.getLayoutParams();
			glLayout.height = screenHeight - adView.getHeight();
			glLayout.width = RelativeLayout.LayoutParams.FILL_PARENT;

			View adWindow = activity.findViewById(ViewIds.ad_window);

			activity.runOnUiThread(new		ShrinkGameRunnable(adWindow,gl,glLayout));

		}
	}

}
