// Part of the WeChat OpenSDK stand-in: plays the WeChat app, which is absent here. A request sent with sendReq is
// answered the way WeChat answers: by starting the calling app's <package>.wxapi.WXEntryActivity (sign-in: a
// SendAuth.Resp with a fresh code; share: success) or <package>.wxapi.WXPayEntryActivity (pay: cancelled, nothing is
// paid), with the answer in the Intent's extras.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

class WXAppStandIn implements IWXAPI {
    private final Context context;
    private final String appId;
    private boolean registered;

    WXAppStandIn(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registered = !TextUtils.isEmpty(appId) && (this.appId == null || this.appId.equals(appId));
        return registered;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Always true in this stub, whereas the SDK reports whether the WeChat app is actually
        // installed on the device.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!registered || req == null || !req.checkArgs()) return false;
        BaseResp resp;
        String entry = "WXEntryActivity";
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            // A random code made up here rather than one issued by WeChat.
            auth.code = UUID.randomUUID().toString().replace("-", "");
            auth.state = ((SendAuth.Req) req).state;
            resp = auth;
        } else if (req instanceof SendMessageToWX.Req) {
            resp = new SendMessageToWX.Resp();
        } else if (req instanceof PayReq) {
            PayResp pay = new PayResp();
            // Every pay request is answered as cancelled by the user, whereas real WeChat shows
            // its payment page and reports the actual outcome.
            pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            pay.prepayId = ((PayReq) req).prepayId;
            pay.extData = ((PayReq) req).extData;
            resp = pay;
            entry = "WXPayEntryActivity";
        } else {
            return false;
        }
        resp.transaction = req.transaction;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String pkg = context.getPackageName();
        Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi." + entry))
                .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey("wx_command")) return false;
        BaseResp resp;
        switch (extras.getInt("wx_command")) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        // Only responses are dispatched, so onReq is never called here, unlike the SDK, which also
        // passes WeChat's own requests to onReq.
        handler.onResp(resp);
        return true;
    }
}
