package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quataro.app.miaozhi.app.MyApp;

/**
 * Key/value store in one SharedPreferences file; a null context uses the application context.
 */
public class SpUtils {
    private static final String FILE_NAME = "miaozhi_sp";

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : MyApp.getAppContext();
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored string, or null when the key is absent. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
