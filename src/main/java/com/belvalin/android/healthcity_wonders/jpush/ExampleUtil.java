/*
 * Offers one string test for the push code. Because of trim, tabs and newlines also count as
 * blanks.
 */
package com.belvalin.android.healthcity_wonders.jpush;

/**
 * Helpers for the push code.
 */
public class ExampleUtil {

    /**
     * True for null and for a string of blanks only.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
