/*
 * Mutable static settings that the rest of the engine reads. ObjectRegistry.validate rejects an
 * empty gameName, a null platform, an appTheme of 0, and a null pixelIAP when iapEnabled is true.
 */
package com.wellelia.pixelengine;

import javax.microedition.khronos.opengles.GL10;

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
	/**
	 * The defaults describe a portrait 480 by 800 screen, which matches landscape defaulting to
	 * false.
	 */
	public static int screenWidth = 480;
	public static int screenHeight = 800;
	/**
	 * Theme resource used for the ContextThemeWrapper behind PlatformUtils dialogs.
	 */
	public static int appTheme;
	public static int iconSize = 128;
	public static boolean hasVibrator;
	public static boolean iapEnabled;
	/**
	 * Blend factors for the source and the destination of the blend function.
	 */
	public static int sourceBlend = GL10.GL_SRC_ALPHA;
	public static int destBlend = GL10.GL_ONE_MINUS_SRC_ALPHA;
}
