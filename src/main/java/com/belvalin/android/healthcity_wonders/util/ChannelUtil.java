/*
 * Reads one meta-data value from this package's ApplicationInfo.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel the build is for, read from the application's meta-data (key "SD").
 */
public class ChannelUtil {

    /**
     * The application meta-data value under key, or null when there is none.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both an application without meta-data and a missing key return null. A value of any
            // type comes back through String.valueOf, so the integer 5 gives "5".
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
