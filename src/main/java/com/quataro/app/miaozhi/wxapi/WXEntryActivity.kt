package com.quataro.app.miaozhi.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.WxBindMobileActivty
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat's answers to the sign-in (LoginAct.wxLogin) and share requests arrive here. A granted
 * sign-in goes on to WxBindMobileActivty, which binds a phone; a share answer just closes.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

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
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // WeChat's answer carries the sign-in code and no profile, so the code is the
                    // WeChat identity handed on; union id, nickname and avatar stay empty.
                    val code = (resp as SendAuth.Resp).code ?: ""
                    startActivity(Intent(this, WxBindMobileActivty::class.java).apply {
                        putExtra("openid", code)
                        putExtra("unionid", "")
                        putExtra("nickname", "")
                        putExtra("headimgurl", "")
                    })
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtil.showShort("已取消微信登录")
                else -> ToastUtil.showShort("微信登录失败")
            }
        }
        finish()
    }
}
