/*
 * Wraps the Android log calls behind one static on-off switch; while it is off, every method
 * writes nothing and returns 0. The switch also decides whether RandomUtils.randomInRange throws
 * or returns start for a reversed range.
 */
package com.wellelia.pixelengine.util;

import android.util.Log;

public final class Logger {

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static int verbose(String tag, String msg) {
        return enabled ? Log.v(tag, msg) : 0;
    }

    public static int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : 0;
    }

    public static int info(String tag, String msg) {
        return enabled ? Log.i(tag, msg) : 0;
    }

    public static int warning(String tag, String msg) {
        return enabled ? Log.w(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 0;
    }
}
