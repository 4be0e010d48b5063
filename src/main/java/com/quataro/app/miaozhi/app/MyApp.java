/*
 * Keeps the running Application in static fields and creates a notification channel, but only in
 * the process whose name matches the package name. onCreate first stores the instance, the
 * application context and the preferences manager, so the static getters return them in every
 * process. It then looks up this process's name by pid and calls init() only on a case-insensitive
 * match with the package name.
 */
package com.quataro.app.miaozhi.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.quataro.app.miaozhi.util.PreferencesManager;

import java.util.Iterator;
import java.util.List;

public class MyApp extends Application {
    private static MyApp instance;
    public static Context mContext;
    private static PreferencesManager preferenceManager; // 配置管理器

    /**
     * Returns the instance stored by onCreate. A call before onCreate builds a new MyApp, which
     * onCreate then replaces.
     */
    synchronized public static MyApp getInstance() {
        if (instance == null) {
            instance = new MyApp();
        }
        return instance;
    }
    public static Context getAppContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        preferenceManager = PreferencesManager.getInstance(this);

        String pkgName = getPackageName();
        int pid = android.os.Process.myPid();
        String processName = getAppName(pid);

        // A null name, returned when no running process matches the pid, is handled like any other
        // process and only logged.
        if (processName != null && processName.equalsIgnoreCase(pkgName)) {
            // main process
            init();

        } else {
            //如果属于其它进程则忽略
            Log.e("TAG", "enter the service process!");
        }
    }

    private void init(){
        // NotificationChannel exists only from Android O onward, so older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(false, false, "download",
                    "下载通知", NotificationManager.IMPORTANCE_DEFAULT);

        }
    }

    /**
     *
     * @param isVibration 振动
     * @param isSound 声音
     * @param notificationId 渠道id
     * @param channelName 渠道名称
     * @param level 渠道重要等级
     */
    private void createNotificationChannel(boolean isVibration, boolean isSound,
                                           String notificationId, String channelName, int level) {
        NotificationChannel channel = new NotificationChannel(notificationId, channelName, level);
        channel.enableVibration(isVibration);
        channel.enableLights(true);
        // Passing a null sound and null audio attributes makes the channel silent.
        if (!isSound) {

            channel.setSound(null, null);
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }


    /**
     * 获取进程名字
     * @param pID 进程id
     * @return 进程名，找不到时为null
     */
    private String getAppName(int pID) {
        String processName = null;
        // Walks the running processes and returns the name of the first one whose pid matches, or
        // null when none does.
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    public static PreferencesManager getPreferenceManager() {
        return preferenceManager;
    }


}
