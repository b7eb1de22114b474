/*
 * Gathers three kinds of platform state for tests: a shadow that makes the cookie sync singleton
 * appear on first use, a reset of a static cache inside FileProvider, and a scripted "grant" for
 * the last permission request. The shadow applies wherever Robolectric is configured with it;
 * tests call the two helpers directly.
 */
package com.belvalin.android.healthcity_wonders.testing;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.webkit.CookieSyncManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCookieSyncManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

/**
 * What the platform gives the app that Robolectric does not: CookieSyncManager once a WebView
 * exists (the app never calls createInstance), and a fresh process for each test, where
 * FileProvider has not cached the storage roots of an earlier test (tests that share files call
 * freshFileProviderRoots first), and the user's answer to a permission dialog.
 */
@Implements(CookieSyncManager.class)
public class PlatformState extends ShadowCookieSyncManager {

    @Implementation
    protected static CookieSyncManager getInstance() {
        // Code that asks for the instance without creating it first gets one from createInstance
        // with the application context, where the platform's getInstance would throw
        // IllegalStateException.
        return createInstance(RuntimeEnvironment.getApplication());
    }

    public static void freshFileProviderRoots() {
        // Replacing FileProvider's static sCache map with an empty one makes it rebuild its path
        // roots on next use, from the current test's storage directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The user grants, in its dialog, what the activity last asked for. */
    public static void grantRequested(Activity activity) {
        // The activity must already have asked for permissions; with no recorded request, asked is
        // null and the next line throws.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        // The permissions are granted in the package manager first, so permission checks already
        // succeed when the callback runs.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Holds one PERMISSION_GRANTED per requested name, matching the array length the callback
        // expects; two names give two GRANTED entries.
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }
}
