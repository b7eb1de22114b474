/*
 * Shows a short toast through the application context, so callers need no activity at hand.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.widget.Toast;

import com.belvalin.android.healthcity_wonders.AppApplication;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(AppApplication.getContextObject(), msg, Toast.LENGTH_SHORT).show();
    }
}
