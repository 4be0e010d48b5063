/*
 * Keeps a process-wide list of live activities so that finishAllActivity can close them in one
 * call. finishAllActivity iterates a copy because each finish can later reach onDestroy, which
 * calls removeActivity on this same list.
 */
package com.quataro.app.miaozhi.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities (mvp.BaseActivity adds itself on create and removes itself on destroy).
 */
public class ActivityUtil {
    private static final ActivityUtil instance = new ActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityUtil getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
