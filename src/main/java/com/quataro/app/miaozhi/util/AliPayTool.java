/*
 * Runs an Alipay payment off the calling thread and delivers the result back through a Handler,
 * which shows a toast and calls the caller's callback. aliPay starts a thread that calls
 * PayTask.payV2 and posts the result map as a SDK_PAY_FLAG message; MyHandler forwards it to
 * handleMsg through a weak reference, where status "9000" counts as success and anything else as
 * failure.
 */
package com.quataro.app.miaozhi.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.quataro.app.miaozhi.entity.PayResult;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPayTool {
    private Activity mActivity;

    private static final int SDK_PAY_FLAG = 1;

    private AliPayCallBack aliPayCallBack;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AliPayTool, so the
     * tool must be built on a thread with a Looper, usually the main thread, where the toast and
     * callbacks then run.
     */
    private MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps a pending message from holding AliPayTool and its Activity in
         * memory; if it has been collected, the result is dropped without toast or callback.
         */
        private final WeakReference<AliPayTool> aliPayToolWeakReference;
        public MyHandler(AliPayTool aliPayTool) {
            aliPayToolWeakReference = new WeakReference<>(aliPayTool);
        }

        @Override
        public void handleMessage(Message msg) {
            AliPayTool aliPayTool = aliPayToolWeakReference.get();
            if (aliPayTool != null) {
                aliPayTool.handleMsg(msg);
            }
        }
    }

    private void handleMsg(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == SDK_PAY_FLAG) {

            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                 ToastUtil.showShort("支付成功");
                 // The callback may be null; the toast is shown either way.
                 if(aliPayCallBack != null){
                     aliPayCallBack.succeedCallBack();
                 }
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                 ToastUtil.showShort("未能完成支付 请重新尝试");
                if(aliPayCallBack != null){
                    aliPayCallBack.failCallBack();
                }
            }
        }
    }


    public AliPayTool(Activity mActivity,AliPayCallBack aliPayCallBack) {
        this.mActivity = mActivity;
        this.aliPayCallBack = aliPayCallBack;
    }



    /**
     * 支付宝支付业务
     *
     * @param payInfo 订单信息
     */
    public void aliPay(String payInfo) {
        // Null or empty order info returns at once, with no toast and no callback.
        if (TextUtils.isEmpty(payInfo)) {
            return;
        }
        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the payment flow ends, which is why this runs on its own
                // thread.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public interface AliPayCallBack {

        /** 支付成功回调 */
        void succeedCallBack();

        /** 支付失败回调 */
        void failCallBack();
    }
}
