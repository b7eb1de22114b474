/*
 * Stand-in for the chat client's EMLog (com.hyphenate.util), not the real library: writes to the
 * platform log.
 */
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
