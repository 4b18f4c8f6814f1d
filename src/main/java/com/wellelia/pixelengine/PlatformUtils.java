/*
 * Static helpers built on ObjectRegistry.context and ObjectRegistry.gameActivity, which must be
 * set first. The preference accessors all open the SharedPreferences file named after the package,
 * in private mode. The dialog and toast helpers build their objects on the calling thread and post
 * a Runnable to the UI thread, where the dialog or toast is shown. openStorePage picks an Intent
 * according to PixelEngineSettings.platform. On failure it falls back to an alert and may collapse
 * the promo bar.
 */
package com.wellelia.pixelengine;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.wellelia.pixelengine.Promotion.PromoManager;
import com.wellelia.pixelengine.task.ChainedTask;
import com.wellelia.pixelengine.listeners.Callback;
import com.wellelia.pixelengine.util.Logger;

import java.util.List;

public class PlatformUtils {

	/**
	 * Every key across the put and get methods shares one preferences file. commit writes
	 * synchronously before the method returns.
	 */
	public static void putString(String key, String value) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public static void putBoolean(String key, boolean value) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static void putLong(String key, long value) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static void putInt(String key, int value) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void putFloat(String key, float value) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	/**
	 * A missing key yields the empty string, not null. getLong also has a fixed fallback of 0,
	 * while the other getters return the caller's default.
	 */
	public static String getString(String key) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defaultValue);
	}

	public static long getLong(String key) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getLong(key, 0);
	}

	public static int getInt(String key, int defaultValue) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		String packageName = ObjectRegistry.context.getPackageName();
		SharedPreferences prefs = ObjectRegistry.context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		return prefs.getFloat(key, defaultValue);
	}

	//show a native android error dialog [just an OK]
	public static void showAlertDialog(String message)
	{
		
		// The title comes from the app_name string. The OK button has a null listener, so it only
		// closes the dialog.
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		alertDialogBuilder.setTitle(ObjectRegistry.context.getString(ResourceIds.app_name));
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setNeutralButton("OK",null);
		
		//Show the message on the log
		Logger.warning("PixelEngine", "Showing alert dialog: " + message);
		
		// Posting through runOnUiThread lets code on the game loop thread raise dialogs, because
		// ShowDialogRunnable creates and shows the dialog on the UI thread.
		ObjectRegistry.gameActivity.runOnUiThread(new ShowDialogRunnable(alertDialogBuilder));
	}

	/**
	 * A null title leaves the dialog without a title. Null callbacks are allowed, because both
	 * click listeners skip a null Callback.
	 */
	public static void showConfirmDialog(String title, String message, String positiveText, 
			String negativeText, Callback onPositive, Callback onNegative, Bitmap bitmap)
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(ObjectRegistry.context, PixelEngineSettings.appTheme));
		if(title != null) {
			alertDialogBuilder.setTitle(title);
		}
		alertDialogBuilder.setMessage(message);
		
		alertDialogBuilder.setPositiveButton(positiveText, new PositiveClickListener(onPositive));
		alertDialogBuilder.setNegativeButton(negativeText, new NegativeClickListener(onNegative));
		if (bitmap != null) {
			// The icon is always resized to 128 by 128 pixels without filtering, whatever the
			// source aspect. For example, a 256 by 64 bitmap is stretched to a square.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 128, 
					128, false);
			
			alertDialogBuilder.setIcon(new BitmapDrawable(ObjectRegistry.context.getResources(), scaledBitmap));
		}
		
		ObjectRegistry.gameActivity.runOnUiThread(new ShowDialogTask(alertDialogBuilder));
	}
	
	public static void showToast(String str) {
		ObjectRegistry.gameActivity.runOnUiThread(new ToastTask(str));
	}

	/**
	 * The android and amazon platforms get a view intent whose data URI carries packageName. nook
	 * gets a custom action with packageName as an extra. slideme gets one of two URIs, chosen by
	 * whether its manager package is installed. Any other platform leaves storeIntent null.
	 */
	public static boolean openStorePage(String packageName)
	{
		Intent storeIntent = null;
		
		// platform must be non-null here, which ObjectRegistry.validate enforces.
		if(PixelEngineSettings.platform.equals(Platform.android))
		{
			//Market Mall
			storeIntent = new Intent(Intent.ACTION_VIEW);
			storeIntent.setData(Uri.parse("market://details?id="+ packageName));
		}
		else if(PixelEngineSettings.platform.equals(Platform.amazon))
		{
			//Amazon AppStore
			storeIntent = new Intent(Intent.ACTION_VIEW);
			storeIntent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="+ packageName));
		}
		else if(PixelEngineSettings.platform.equals(Platform.nook))
		{
			//Barnes & Noble
			storeIntent = new Intent();
			storeIntent.setAction("com.bn.sdk.shop.details");
			storeIntent.putExtra("product_details_ean", packageName);
		}
		else if(PixelEngineSettings.platform.equals(Platform.slideme))
		{
			storeIntent = new Intent(Intent.ACTION_VIEW);
			boolean installed = isPackageInstalled("com.slideme.sam.manager");

			if(installed)
			{
				//market installed
				storeIntent.setData(Uri.parse("sam://details?bundleId=YOUR_SLIDEME_BUNDLE_ID"));

			}
			else
			{
				//market not installed
				storeIntent.setData(Uri.parse("http://slideme.org/application/YOUR_SLIDEME_APP_PAGE"));
			}
		}
		
		try
		{
			// a null intent (unsupported platform) also ends up in the catch block
			ObjectRegistry.context.startActivity(storeIntent);
		}
		catch (Exception e)
		{
			// Any launch failure shows this notice. If a promo bar exists, a ChainedTask with a
			// 1500 ms duration wrapping DismissPromoTask is started and the method returns false.
			// Otherwise the method falls through and returns true.
			String message = "Market is currently not available.";
			showAlertDialog(message);
			
			if(PromoManager.promoBar != null)
			{
				//dismiss the promobar if open
				ChainedTask task = new ChainedTask();
				task.addTask(new DismissPromoTask());
				task.setDuration(1500L);
				ObjectRegistry.taskManager.startTask(task);
				return false;
			}
		}

		return true;
	}

	/**
	 * This does nothing until glSurfaceView is set, and nothing on releases before API 14.
	 * LOW_PROFILE dims the system bars rather than removing them.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void hideSystemUi()
	{	
		if(ObjectRegistry.glSurfaceView != null)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			{
				ObjectRegistry.glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		}
	}
	
	/**
	 * Scans every installed package for an exact name match. A null name or a null package list
	 * yields false.
	 */
	public static boolean isPackageInstalled(String packagename) {

		List<PackageInfo> packages = ObjectRegistry.gameActivity.getPackageManager()
				.getInstalledPackages(0);

		if (packages == null || packagename == null) {
			return false;
		}

		for (PackageInfo p : packages) {
			if (packagename.equals(p.packageName)) {
				return true;
			}
		}
		return false;
	}

}
