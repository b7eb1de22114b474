/*
 * Reads the app's own package info for its version name and code, and the current Wi-Fi connection
 * info for the MAC address. Each method turns a missing source into "" or 0 instead of null.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Facts about the app and the phone that the pages ask for.
 */
public class PhoneUtil {

    /**
     * Looks up this app's own package name, so NameNotFoundException is not expected; when it does
     * happen, null comes back and the callers map it to "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The Wi-Fi MAC address, or "" when there is no Wi-Fi.
     */
    public static String getAdresseMAC(Context context) {
        // The Wi-Fi service is taken from the application context rather than from the context
        // passed in.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A null from either the connection info or the address yields "", so the caller never
        // gets null.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
