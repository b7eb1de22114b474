/*
 * Sends the push code's log lines to Logcat at info level under the caller's tag.
 */
package com.belvalin.android.healthcity_wonders.jpush;

import android.util.Log;

/**
 * Logging of the push code.
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
