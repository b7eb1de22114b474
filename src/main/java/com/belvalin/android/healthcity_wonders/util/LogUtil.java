/*
 * Thin wrappers over android.util.Log at info, debug and error level. Each one checks the build
 * flag before printing, so with the flag off nothing prints, but callers still build their message
 * strings.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.util.Log;

import com.belvalin.android.healthcity_wonders.BuildConfig;

/**
 * Log helpers, printing only when BuildConfig.NEED_PRINT_LOG is set: the one-argument form logs
 * under the app's tag.
 */
public class LogUtil {
    private static final String TAG = "healthcity";

    public static void i(String msg) {
        // Delegates to the two-argument form, so the flag check is written only in the tag-taking
        // methods.
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.NEED_PRINT_LOG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.NEED_PRINT_LOG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.NEED_PRINT_LOG) {
            Log.e(tag, msg);
        }
    }
}
