package com.quataro.app.miaozhi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Activity跳转工具类
 */
public class ActivityForwardUtil {

    /**
     * 不带参数跳转
     *
     * @param cx     上下文对象
     * @param intent 跳转intent
     */
    public static void forwardActivity(Context cx, Intent intent) {
        if (cx == null) {
            return;
        }
        cx.startActivity(intent);
    }

    /**
     * 不带参数跳转
     *
     * @param cx 上下文对象
     * @param cs 目标class
     */
    public static void forwardActivity(Context cx, Class cs) {
        if (cx == null) {
            return;
        }
        Intent it = new Intent(cx, cs);
        cx.startActivity(it);
    }

    /**
     * 带Bundle跳转
     *
     * @param cx     上下文对象
     * @param cs     目标class
     * @param bundle 附带的参数
     */
    public static void forwardActivity(Context cx, Class cs, Bundle bundle) {
        if (cx == null) {
            return;
        }
        Intent it = new Intent(cx, cs);
        it.putExtras(bundle);
        cx.startActivity(it);
    }

    /**
     * 不带参数，并且返回结果
     */
    public static void forwardForResult(Context cx, Class cs, int requestCode) {
        if (cx == null) {
            return;
        }
        Intent it = new Intent(cx, cs);

        if (cx instanceof Activity) {
            ((Activity) cx).startActivityForResult(it, requestCode);
        }

    }

    /**
     * 带Bundle跳转返回，并且返回结果
     *
     * @param cs     目标class
     * @param bundle 附带的参数
     * @param mv     上下文对象
     */
    public static void forwardForResult(Context mv, Class cs, Bundle bundle, int requestcode) {
        if (mv == null) {
            return;
        }
        Intent it = new Intent(mv, cs);
        it.putExtras(bundle);
        if (mv instanceof Activity) {
            ((Activity) mv).startActivityForResult(it, requestcode);
        }


    }

}
