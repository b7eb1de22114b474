/*
 * Carries the index of the selected bottom bar tab to subscribers through a public field they read
 * directly.
 */
package com.belvalin.android.healthcity_wonders.eventbus;

/**
 * Posted on the activity's event bus when the bottom bar tab at position is selected.
 */
public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
