/*
 * Wraps one private SharedPreferences file for subclasses through protected string and boolean
 * getters and setters. Writes use apply, so they return at once and reach disk asynchronously. A
 * read right after a write still sees the new value held in memory.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences base of PreferencesManager.
 */
public class BasePerferencesManager {
    private static final String FILE_NAME = "miaozhi_config";
    private final SharedPreferences preferences;

    public BasePerferencesManager(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    protected void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    protected void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
