/*
 * Colours an activity's status bar as soon as the object is constructed; the instance keeps no
 * state.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.belvalin.android.healthcity_wonders.R;

/**
 * Tints the activity's status bar with the app's title bar colour.
 */
public class SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }
}
