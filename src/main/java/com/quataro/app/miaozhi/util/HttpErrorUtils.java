/*
 * Static error-reporting helpers for network calls; of the three entry points, only the string
 * overload of onError produces visible output, a short toast of the given message.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.text.TextUtils;

import java.net.SocketTimeoutException;

/**
 * <pre>
 * desc   : HttpError统一处理工具
 * </pre>
 */
public class HttpErrorUtils {

    public static boolean isError=true;

    public static void onError(Context context, Throwable throwable) {

        if (throwable instanceof SocketTimeoutException) {
        } else if (throwable instanceof IllegalStateException) {
        }
    }

    /**
     * Shows errorMessage through ToastUtil.showShort; the context argument is not used here.
     */
    public static void onError(Context context, final String errorMessage) {
        ToastUtil.showShort(errorMessage);
    }

    public static void onFail(Context context, int error, final String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
        }
    }
}
