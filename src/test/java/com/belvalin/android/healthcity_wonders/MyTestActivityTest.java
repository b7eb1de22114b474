/*
 * Starts MyTestActivity through Robolectric and checks that its content frame holds exactly one
 * child and that the AppCompat delegate exists. Setting up an AppCompatActivity fails without an
 * AppCompat theme.
 */
package com.belvalin.android.healthcity_wonders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The test screen opens with its layout, themed from the linked AppCompat resources. */
@RunWith(RobolectricTestRunner.class)
public class MyTestActivityTest {

    @Test
    public void opensWithItsLayout() {
        AppCompatActivity activity = Robolectric.setupActivity(MyTestActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content holds what setContentView added, so one child means one layout root
        // was inflated.
        assertEquals(1, content.getChildCount());
        assertNotNull(activity.getDelegate());
    }
}
