package com.quataro.app.miaozhi.util;

import android.util.Log;

/**
 * Log wrapper with the app's tag; null messages are logged as "null".
 */
public class LogUtil {
    private static final String TAG = "miaozhi";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /** A Throwable is logged with its stack trace, anything else as its string value. */
    public static void d(String tag, Object obj) {
        if (obj instanceof Throwable) {
            Log.d(tag, "", (Throwable) obj);
        } else {
            Log.d(tag, String.valueOf(obj));
        }
    }
}
