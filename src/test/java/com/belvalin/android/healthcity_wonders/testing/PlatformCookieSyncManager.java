package com.belvalin.android.healthcity_wonders.testing;

import android.webkit.CookieSyncManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCookieSyncManager;

/**
 * The platform hands out CookieSyncManager once a WebView exists (the app never calls
 * createInstance); Robolectric's shadow wants createInstance first, so this one creates it on demand.
 */
@Implements(CookieSyncManager.class)
public class PlatformCookieSyncManager extends ShadowCookieSyncManager {

    @Implementation
    protected static CookieSyncManager getInstance() {
        return createInstance(RuntimeEnvironment.getApplication());
    }
}
