/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.galdara.netconnect.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "netconnect";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null, so the log call always gets a
        // non-null string.
        Log.d(TAG, String.valueOf(msg));
    }
}
