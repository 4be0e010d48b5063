// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseReq.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    /** Whether the request is complete enough to send (sendReq refuses it otherwise). */
    public abstract boolean checkArgs();
}
