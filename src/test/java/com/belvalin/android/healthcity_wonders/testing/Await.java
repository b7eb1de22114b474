/*
 * Polls a condition from the test thread and drains the main looper between checks, so work that
 * background threads post back gets to run. nextStarted builds on until to wait for an activity
 * start.
 */
package com.belvalin.android.healthcity_wonders.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for what the app does on its main looper or on other threads (network, timers). */
public final class Await {
    private Await() {
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        // The deadline uses wall-clock time because the work being waited on runs on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs everything already due on the main looper without moving its clock, so
            // delayed messages stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that turns true at 9.99
            // s still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Sleeping 20 ms gives background threads time to post their results instead of
                // spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity that activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it took.
        // getNextStartedActivity removes that intent from the queue, so it must be kept on the
        // poll that finds it.
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
