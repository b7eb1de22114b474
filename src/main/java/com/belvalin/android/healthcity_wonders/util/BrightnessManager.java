/*
 * lightoff and lighton set the window's alpha attribute to 0.3 and 1 through setAlpha.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the activity's window while a popup is over it, and restores it.
 */
public class BrightnessManager {

    public static void lightoff(Activity activity) {
        setAlpha(activity, 0.3f);
    }

    public static void lighton(Activity activity) {
        setAlpha(activity, 1f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The params are written back with setAttributes, because changing the returned object
        // alone does not update the window.
        activity.getWindow().setAttributes(lp);
    }
}
