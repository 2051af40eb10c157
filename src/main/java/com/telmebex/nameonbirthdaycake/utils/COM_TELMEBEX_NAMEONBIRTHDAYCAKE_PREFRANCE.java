/*
 * Every instance opens the same private preferences file, named prefrance, so values saved through
 * one instance are seen by all.
 */
package com.telmebex.nameonbirthdaycake.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A string store in SharedPreferences.
 */
public class COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE {
    SharedPreferences preferences;

    public COM_TELMEBEX_NAMEONBIRTHDAYCAKE_PREFRANCE(Context context) {
        preferences = context.getSharedPreferences("prefrance", Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        // apply writes to disk in the background, but the in-memory value is visible to get_STRING
        // at once.
        preferences.edit().putString(key, value).apply();
    }

    public String get_STRING(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
