/*
 * Saves and restores Serializable objects in their own SharedPreferences file. putObject
 * serializes the object with Java object streams and stores the Base64 text under the key.
 * getObject decodes and deserializes that text, so each read returns a new object graph. Stored
 * data whose class no longer matches fails to read and comes back as null.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.util.Base64;

import com.quataro.app.miaozhi.app.MyApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stores Serializable objects in SharedPreferences (Java serialization, Base64 text).
 */
public class PreferencesUtils {
    private static final String FILE_NAME = "miaozhi_objects";

    private static android.content.SharedPreferences sp(Context context) {
        // A null context falls back to the application context.
        Context c = context != null ? context : MyApp.getAppContext();
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Saves object under key; null removes the key. */
    public static void putObject(Context context, String key, Serializable object) {
        if (object == null) {
            sp(context).edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line, and getObject decodes with the same flag. apply
            // writes asynchronously.
            sp(context).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtil.d("PreferencesUtils", e);
        }
    }

    /** The object saved under key, or null when absent or unreadable. */
    public static Object getObject(Context context, String key) {
        String text = sp(context).getString(key, null);
        if (text == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtil.d("PreferencesUtils", e);
            return null;
        }
    }
}
