package com.wellelia.pixelengine;

/**
 * Global engine settings as static fields, checked partly by ObjectRegistry.validate().
 */
public class PixelEngineSettings {

	public static boolean fullscreen = false;
	public static String packageOverride = "";
	public static String gameName = "";
	public static String versionName = "";
	public static String logTag = "PixelEngine";
	public static boolean soundEnabled;
	public static QualityLevel quality = QualityLevel.Medium;
	public static boolean landscape = false;
	public static Platform platform;
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	public static int appTheme;
	public static int iconSize = 128;
	public static boolean hasVibrator;
	public static boolean iapEnabled;
	/**
	 * Blend factors for the sourceBlend and destBlend settings, held as raw ints.
	 */
	public static int sourceBlend = 770;
	public static int destBlend = 771;
}
