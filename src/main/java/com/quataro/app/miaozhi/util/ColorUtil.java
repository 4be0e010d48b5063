package com.quataro.app.miaozhi.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quataro.app.miaozhi.app.MyApp;

public class ColorUtil {

    /** Resolves a colour resource; a null context falls back to the application context. */
    public static int getMyColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context != null ? context : MyApp.getAppContext(), colorRes);
    }
}
