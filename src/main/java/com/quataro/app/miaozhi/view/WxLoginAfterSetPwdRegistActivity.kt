/*
 * Password screen for an unregistered phone, opened by WxBindMobilePresenter. Its button checks
 * the two password fields, builds the registration map from the intent extras and the password,
 * and passes it to WxLoginAfterSetPwdRegistPresenter.registerByWechat. The presenter then handles
 * loading, storage and navigation.
 */
package com.quataro.app.miaozhi.view

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton

@RequiresPresenter(WxLoginAfterSetPwdRegistPresenter::class)
class WxLoginAfterSetPwdRegistActivity : RxBaseActivity<WxLoginAfterSetPwdRegistPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.wx_login_after_set_pwd_regist
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("密码")
        findViewById<QMUIRoundButton>(R.id.btn).setOnClickListener {
            val password2: String =
                findViewById<EditText>(R.id.et_verification_code_again).text.toString()
            val password: String =
                findViewById<EditText>(R.id.et_verification_code).text.toString()
            // The checks run in order: first field empty, second field empty, then mismatch. Each
            // shows a toast and returns, so a tap shows at most one message.
            if (TextUtils.isEmpty(password)) {
                showToast("请输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(password2)) {
                showToast("请再次输入密码")
                return@setOnClickListener
            }
            if (password2 != password) {
                showToast("两次输入密码不匹配")
                return@setOnClickListener
            }
            // Without extras nothing is sent and no toast appears, so a tap that passed validation
            // does nothing. A missing single extra becomes an empty string. The headimgurl extra
            // is sent under the key avatar.
            if (intent.extras != null) {
                val hashMap = HashMap<String, Any>()
                hashMap["avatar"] = intent.getStringExtra("headimgurl") ?: ""
                hashMap["nickname"] = intent.getStringExtra("nickname") ?: ""
                hashMap["openid"] = intent.getStringExtra("openid") ?: ""
                hashMap["unionid"] = intent.getStringExtra("unionid") ?: ""
                hashMap["phone"] = intent.getStringExtra("phone") ?: ""
                hashMap["code"] = intent.getStringExtra("code") ?: ""
                // The two fields were just shown to be equal, so the same value fills both
                // password and repassword.
                hashMap["password"] = password
                hashMap["repassword"] = password
                presenter.registerByWechat(hashMap)
            }
        }
    }
}
