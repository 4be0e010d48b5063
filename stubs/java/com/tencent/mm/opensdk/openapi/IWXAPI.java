// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.IWXAPI.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands req to WeChat; false when the app is not registered or req is incomplete. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from an Intent that started an entry activity; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
