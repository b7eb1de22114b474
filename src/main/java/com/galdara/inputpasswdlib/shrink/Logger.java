/*
 * Debug logging switch for the HTTP code: verbose lines and stack traces print only while enabled
 * is true, which it is from the start.
 */
package com.galdara.inputpasswdlib.shrink;

import android.util.Log;

public class Logger {
    private static String TAG = "OkGo";
    private static boolean enabled = true;//是否打开调试

    public static void v(String tag, String message) {
        if (!enabled) return;
        Log.v(tag, message);
    }

    /**
     * Does nothing when disabled or when e is null.
     */
    public static void logError(Throwable e) {
        if (!enabled) return;
        if (e == null) return;
        e.printStackTrace();
    }
}
