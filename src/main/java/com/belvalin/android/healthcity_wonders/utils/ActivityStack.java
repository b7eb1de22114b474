/*
 * Holds activities in one static stack shared by the whole process; remove takes a destroyed
 * activity out of it.
 */
package com.belvalin.android.healthcity_wonders.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The open screens, most recent last; a screen leaves it when it is destroyed.
 */
public class ActivityStack {
    private static final Stack<Activity> activities = new Stack<>();

    public static void remove(Activity activity) {
        // Removes the first equal element and does nothing if the activity is not in the stack.
        activities.remove(activity);
    }
}
