/*
 * A JUnit rule that saves every non-final public static field of HtmlUrl before a test and writes
 * the saved values back afterwards. The static channel method lets a test rewrite the SD meta-data
 * string in the sandbox's stored package info.
 */
package com.belvalin.android.healthcity_wonders.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.belvalin.android.healthcity_wonders.HtmlUrl;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings a test changes: the channel (the SD meta-data), and HtmlUrl's server URLs,
 * which outlive the test in the sandbox; as a rule, it puts the URLs back after each test.
 */
public final class AppSettings extends ExternalResource {
    /**
     * Maps each field to its value before the test; before fills it and after writes it back.
     */
    private final Map<Field, Object> urls = new HashMap<>();

    /**
     * Edits the package manager's own stored package info rather than a copy. The manifest must
     * already give the app a meta-data bundle, because with none, metaData is null and this
     * throws.
     */
    public static void channel(String sd) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("SD", sd);
    }

    @Override
    protected void before() throws IllegalAccessException {
        // getFields lists only public fields, inherited ones included. get(null) works because
        // they are static.
        for (Field f : HtmlUrl.class.getFields()) {
            // Final fields are skipped: reflection cannot set them back, and a test cannot have
            // changed them.
            if (!Modifier.isFinal(f.getModifiers())) {
                urls.put(f, f.get(null));
            }
        }
    }

    @Override
    protected void after() {
        try {
            for (Map.Entry<Field, Object> url : urls.entrySet()) {
                url.getKey().set(null, url.getValue());
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be restored fails the test, so its changed value does not carry
            // into the next test.
            throw new AssertionError(e);
        }
    }
}
