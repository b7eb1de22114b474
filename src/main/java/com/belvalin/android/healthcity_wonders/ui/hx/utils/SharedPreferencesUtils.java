/*
 * Stores and reads single primitive values in one private SharedPreferences file, choosing the
 * typed put or get call from the runtime class of the value passed in. A key should be read with a
 * default of the same class it was written with, because SharedPreferences throws
 * ClassCastException when a typed getter meets a value of another type.
 */
package com.belvalin.android.healthcity_wonders.ui.hx.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_date";

    /**
     * 保存数据所有具体的类型
     */
    @SuppressLint("ApplySharedPref")
    public static void setParam(Context context, String key, Object object) {
        // The object must be non-null, since its simple class name picks the put call. A value of
        // any other class, such as Double, writes nothing, but the commit below still runs.
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // commit writes synchronously and blocks until the write is done, which is why the
        // ApplySharedPref lint warning is suppressed.
        editor.commit();
    }

    /**
     * 获取保存数据的方法
     */
    public static Object getParam(Context context, String key, Object defaultObject) {

        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return sp.getString(key, (String) defaultObject);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Reached when the default is of any other class, so the caller gets null rather than the
        // default.
        return null;
    }
}
