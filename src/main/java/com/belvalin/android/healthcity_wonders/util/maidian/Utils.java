package com.belvalin.android.healthcity_wonders.util.maidian;

/**
 * What the analytics (埋点) send besides the counts.
 */
public class Utils {
    /** The web view's own user agent, without the app's suffix; set when a web view is set up. */
    public static String userAgent;
}
