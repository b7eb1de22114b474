/*
 * Finds a drawable's resource id from its name at run time by reading the matching static field of
 * the generated R.drawable class.
 */
package com.belvalin.android.healthcity_wonders.util;

import com.belvalin.android.healthcity_wonders.R;

public class ReflectUtil {

    /**
     * The id of the app's drawable named imageName, or 0 (no image) when there is none.
     */
    public static int getResourceByReflect(String imageName) {
        try {
            // getInt(null) reads a static field. An unknown name or a field that is not an int
            // ends in the catch and gives 0.
            return R.drawable.class.getField(imageName).getInt(null);
        } catch (Exception e) {
            LogUtil.e("ReflectUtil", "no drawable " + imageName);
            return 0;
        }
    }
}
