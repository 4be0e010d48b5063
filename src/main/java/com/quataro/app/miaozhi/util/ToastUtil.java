/*
 * Shows short toasts from any thread, using the application context so that no activity is held.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.quataro.app.miaozhi.app.MyApp;

/**
 * Short toasts with the application context, posted to the main thread; empty messages are skipped.
 */
public class ToastUtil {

    public static void showShort(final String msg) {
        final Context context = MyApp.getAppContext();
        if (TextUtils.isEmpty(msg) || context == null) {
            return;
        }
        // A toast must be created on a looper thread, so calls from other threads are posted to
        // the main looper, with a new Handler each time.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
