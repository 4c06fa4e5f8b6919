/*
 * Stores and reads single values in the private "share_data" preferences file of the application
 * instance. put chooses the typed SharedPreferences call from the runtime type of the value, and
 * get chooses it from the type of the default. A value written by put comes back typed only when
 * get is given a default of the same type.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.baselibrary.base.BaseApplication;

/**
 * SharedPreferences 简单存取：值的类型由传入的值或默认值决定。
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores String, Integer, Boolean, Float and Long as themselves; anything else as its toString. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            // A null value removes the key, so a later get returns the default.
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a get right after this call already sees the new value.
        editor.apply();
    }

    /** Reads key as the type of defaultValue; a null or other-typed default reads a String. */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A Double or other untyped default is turned into its toString, which matches how put
        // stores such values.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
