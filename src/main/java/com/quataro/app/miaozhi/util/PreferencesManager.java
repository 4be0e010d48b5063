/*
 * Keeps the login token and a first-run guide flag in persistent key-value storage through the
 * base class's save and get helpers, with one shared instance handed out by getInstance.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;

/**
 * @ClassName PreferencesManager
 * @Description 数据管理
 */


public class PreferencesManager extends BasePerferencesManager {
    private static final String TOKEN = "token";
    private static final String GUIDE_FIRST_IN = "guide_first_in";
    private static PreferencesManager instance;

    public PreferencesManager(Context context) {
        super(context);
    }

    /**
     * 静态 获取 该类的 实例
     *
     * @param context
     * @return
     */
    public static PreferencesManager getInstance(Context context) {
        // The instance is created lazily on the first call with the application context, so the
        // cached instance does not hold on to the caller's Activity.
        if (instance == null) {
            instance = new PreferencesManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setToken(String token) {
        saveString(TOKEN, token);
    }

    public String getToken() {
        // Returns null when no token has been saved yet.
        return getString(TOKEN, null);
    }

    public void setGuideFirstIn(boolean guideFirstIn) {
        saveBoolean(GUIDE_FIRST_IN, guideFirstIn);
    }

    public boolean getGuideFirstIn() {
        return getBoolean(GUIDE_FIRST_IN, false);
    }
}
