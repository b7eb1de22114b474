/*
 * Looks up three private view fields of the InputMethodManager by reflection and sets to null each
 * one that holds a view belonging to the given context. The manager then no longer refers to that
 * activity.
 */
package com.belvalin.android.healthcity_wonders.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Called when an activity is destroyed: clears the views of that activity that the
 * InputMethodManager still holds, so the activity can be collected.
 */
public class InputCleanLeakUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so a name that is absent on one platform version does
        // not stop the other fields from being cleared.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                // Only views whose context is destContext are cleared, so a view of another
                // activity that is still alive stays in place.
                if (view instanceof View && ((View) view).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // this platform has no such field
            }
        }
    }
}
