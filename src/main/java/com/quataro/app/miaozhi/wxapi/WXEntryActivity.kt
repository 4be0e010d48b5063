/*
 * Receives WeChat SDK callbacks through handleIntent, which dispatches to onReq or onResp on both
 * the first launch and later relaunches. Only a successful sign-in response keeps the activity
 * open. In that case signIn runs two chained blocking GETs on an io thread, the second using the
 * token and openid from the first, then starts the bind screen on the main thread and closes.
 * Every other path shows a toast where one applies and finishes, and so does any failed request or
 * response parse.
 */
package com.quataro.app.miaozhi.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.WxBindMobileActivty
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * WeChat's answers to the sign-in (LoginAct.wxLogin) and share requests arrive here. A granted
 * sign-in's one-time code is exchanged at WeChat's sign-in web service for an access token, then
 * for the profile, and goes on to WxBindMobileActivty, which binds a phone; a share answer just
 * closes.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // When handleIntent cannot handle the intent, nothing else would close this screen, so it
        // finishes here.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this response, not the first
        // one.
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
                    // A null code is sent as an empty string. Returning here skips the finish
                    // below, because signIn finishes the activity itself once its requests end.
                    signIn((resp as SendAuth.Resp).code ?: "")
                    return
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtil.showShort("已取消微信登录")
                else -> ToastUtil.showShort("微信登录失败")
            }
        }
        finish()
    }

    private fun signIn(code: String) {
        Observable.fromCallable {
            val token = wxGet("sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=$APP_SECRET&code=$code&grant_type=authorization_code")
            // Uses both fields from the first response. A missing field would be interpolated as
            // the text null.
            wxGet("sns/userinfo?access_token=${token.getString("access_token")}&openid=${token.getString("openid")}")
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ user ->
            startActivity(Intent(this, WxBindMobileActivty::class.java).apply {
                // openid is passed through as it is, while the other fields fall back to empty
                // strings.
                putExtra("openid", user.getString("openid"))
                putExtra("unionid", user.getString("unionid") ?: "")
                putExtra("nickname", user.getString("nickname") ?: "")
                putExtra("headimgurl", user.getString("headimgurl") ?: "")
            })
            // Both the success and error callbacks run on the main thread and both finish, so the
            // activity closes however the sign-in ends.
            finish()
        }, {
            ToastUtil.showShort("微信登录失败")
            finish()
        })
    }

    /** One GET at WeChat's sign-in web service; its errors come as errcode/errmsg. */
    private fun wxGet(path: String): JSONObject {
        val request = Request.Builder().url("https://api.weixin.qq.com/$path").build()
        // Blocks the calling thread, so it must stay off the main thread. signIn runs it inside
        // fromCallable on Schedulers.io.
        val json = JSON.parseObject(OkHttpClient().newCall(request).execute().body()!!.string())
        // getIntValue yields 0 when errcode is absent, so only a non-zero errcode counts as a
        // failure. Its errmsg becomes the exception message, which the error callback does not
        // show.
        if (json.getIntValue("errcode") != 0) throw IllegalStateException(json.getString("errmsg"))
        return json
    }

    companion object {
        private const val APP_SECRET = "YOUR_WECHAT_APP_SECRET"
    }
}
