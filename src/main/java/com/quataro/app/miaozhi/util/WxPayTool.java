/*
 * Starts a WeChat payment. The constructor registers the app with the WeChat API once per
 * instance. pay then copies the server's prepaid order into a PayReq and sends it. Only a failure
 * to start the payment is reported back, through the optional WxPayCallBack.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;

import com.quataro.app.miaozhi.entity.PayDataInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付. Sends the server's order to WeChat; WeChat answers to wxapi.WXPayEntryActivity.
 */
public class WxPayTool {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final IWXAPI api;
    private final WxPayCallBack wxPayCallBack;

    public WxPayTool(Context context, WxPayCallBack wxPayCallBack) {
        this.wxPayCallBack = wxPayCallBack;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /** NoPaySupported is called when WeChat is missing or refuses the request. */
    public void pay(PayDataInfo info) {
        // A null order is handled the same way as missing WeChat, so the caller gets the same
        // NoPaySupported callback.
        if (info == null || !api.isWXAppInstalled()) {
            noPay();
            return;
        }
        PayReq req = new PayReq();
        req.appId = info.getAppid();
        req.partnerId = info.getPartnerid();
        req.prepayId = info.getPrepayid();
        req.packageValue = info.getPackageValue();
        req.nonceStr = info.getNoncestr();
        req.timeStamp = info.getTimestamp();
        req.sign = info.getSign();
        // Only a refused hand-off is reported here; a request that was sent produces no callback
        // from this class.
        if (!api.sendReq(req)) {
            noPay();
        }
    }

    private void noPay() {
        if (wxPayCallBack != null) {
            wxPayCallBack.NoPaySupported();
        }
    }

    public interface WxPayCallBack {
        /** 不支持微信支付 */
        void NoPaySupported();
    }
}
