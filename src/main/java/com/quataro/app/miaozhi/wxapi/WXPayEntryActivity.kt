/*
 * Receives the WeChat Pay result through handleIntent and finishes after each response. A
 * successful payment becomes one of three events, chosen by the purpose string the paying screen
 * stored earlier, while failure and cancel only show a toast. The waiting screen therefore has to
 * save WX_PAY_TYPE before the payment starts.
 */
package com.quataro.app.miaozhi.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.util.EventBusUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay's answer. Only a paid answer tells the paying screen, by the purpose saved under
 * "WX_PAY_TYPE": "100" pay-to-view, "200" recommend, "500" paid publish.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // A missing or unknown purpose matches no branch, so the success posts nothing and
                // the screen just closes.
                when (SpUtils.getString(this, "WX_PAY_TYPE")) {
                    "100" -> EventBusUtils.post(MyEvent.WEIIXN_SUCCESS_CLICK)
                    "200" -> EventBusUtils.post(MyEvent.WEIIXN_SUCCESS)
                    "500" -> EventBusUtils.post(MyEvent.WEIIXN_SUCCESS_PUBLIC)
                }
            } else {
                // Cancel and other error codes differ only in the toast text, and neither posts an
                // event.
                ToastUtil.showShort(if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) "支付已取消" else "支付失败")
            }
        }
        // Reached for every response, including types other than payment, so this screen never
        // stays open.
        finish()
    }
}
