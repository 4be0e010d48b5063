// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // The checkSignature flag is ignored here, and the result plays WeChat itself instead of
        // handing requests to the installed WeChat app as the SDK's object does.
        return new WXAppStandIn(context, appId);
    }
}
