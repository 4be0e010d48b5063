/*
 * Opens a store listing for this app: it looks for the store activity named by
 * MARKET_PKG_NAME_YINGYONGBAO among the handlers of a market URI, and falls back to a fixed web
 * store page when that store is absent or anything throws.
 */
package com.quataro.app.miaozhi.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 进入应用市场工具类
 * </pre>
 */
public class MarketUtils {

    /*腾讯应用宝*/
    private final static String WEB_YINGYONGBAO_MARKET_URL = "https://a.app.qq.com/o/simple.jsp?pkgname=com.dk.collage";
    /*各类手机自带应用商店*/
    private final static String MARKET_PKG_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader";
    private final static String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";
    private final static String MARKET_PKG_NAME_360 = "com.qihoo.appstore";
    private final static String MARKET_PKG_NAME_ANZHI = "cn.goapk.market";
    private final static String MARKET_PKG_NAME_BAIDU = "com.baidu.appsearch";
    private final static String MARKET_PKG_NAME_MEIZU = "com.meizu.mstore";
    private final static String MARKET_PKG_NAME_MI = "com.xiaomi.market";
    private final static String MARKET_PKG_NAME_OPPO = "com.oppo.market";
    private final static String MARKET_PKG_NAME_LIQU = "com.liqucn.android";
    private final static String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";
    private final static String MARKET_PKG_NAME_SOUGOU = "com.sougou.androidtool";


    /**
     * Scans every installed package and compares names case-insensitively; the loop runs to the
     * end even after a match.
     */
    private boolean isMobileExist(Context context, String pkg) {
        boolean installed = false;
        //获取PackageManager
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(pkg))
                installed = true;
        }
        return installed;
    }

    public static void goToAppMarket(Context context) {
        try {
            // The market URI carries the application's own package name, so whichever store
            // handles it opens this app's page.
            Uri uri = Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);

            String currentMarketPkg = MARKET_PKG_NAME_YINGYONGBAO;
            TextUtils.isEmpty(currentMarketPkg);
            // Only a handler whose package name, lower-cased, equals MARKET_PKG_NAME_YINGYONGBAO
            // is used; other stores that resolve the same URI are skipped.
            if (resolveInfos.size() > 0) {
                for (int i = 0; i < resolveInfos.size(); i++) {
                    ResolveInfo resolveInfo = resolveInfos.get(i);
                    String pkgName = resolveInfo.activityInfo.packageName;
                    if (pkgName.toLowerCase().equals(MARKET_PKG_NAME_YINGYONGBAO)) {
                        Intent innerIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // Setting the component sends the intent straight to that activity, so no
                        // chooser is shown.
                        innerIntent.setComponent(new ComponentName(pkgName, resolveInfo.activityInfo.name));
                        innerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(innerIntent);
                        return;
                    }
                }
            }

            // Reached when no matching store was found, including when nothing resolves the URI at
            // all.
            goToYingYongBaoWeb(context);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, for example startActivity throwing, also ends on the web page.
            goToYingYongBaoWeb(context);
        }
    }

    public static void goToYingYongBaoWeb(Context context) {
        try {
            // The web URL is fixed and does not use the running app's package name; if no activity
            // can open it, the exception is printed and nothing opens.
            Uri uri = Uri.parse(WEB_YINGYONGBAO_MARKET_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
