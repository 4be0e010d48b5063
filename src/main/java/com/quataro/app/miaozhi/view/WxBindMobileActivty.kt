/*
 * Screen that links a third-party login, identified by openid and unionid, to a phone number
 * verified by SMS code. The identity fields arrive as intent extras and are sent, together with
 * the typed phone and code, through the presenter's loginBinding. Requesting a code goes through
 * getCode after a basic length check. The get-code button is driven by a 60-second countdown in
 * startCountdown, which this class does not call itself. codeButtonStatus records whether the
 * button is disabled, so editing the number can cancel the countdown early.
 */
package com.quataro.app.miaozhi.view

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import kotlinx.android.synthetic.main.activity_wx_bind_mobile.*

import java.util.HashMap

@RequiresPresenter(WxBindMobilePresenter::class)
class WxBindMobileActivty : RxBaseActivity<WxBindMobilePresenter>() {

    /**
     * Countdown for the get-code button; replaced each time startCountdown runs.
     */
    private var timer: CountDownTimer? = null
    /*获取验证码 按钮状态 */
    private var codeButtonStatus = -1 //初始状态
    private val NO_ENABLE_STATUS = 188 //不可点击状态
    private val ENABLE_STATUS = 189 //可点击状态

    override fun getLayoutId(): Int {
        return R.layout.activity_wx_bind_mobile
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("绑定")
        et_number.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Editing the number during a countdown ends it and re-enables the button, so a
                // code can be requested at once for the new number.
                if (codeButtonStatus == NO_ENABLE_STATUS) { //手机号改变时，取消之前的倒计时
                    timer?.cancel()
                    setGetCodeEnable()
                }
            }

        })
        initListener()
    }

    private fun initListener() {
        btn_get_code.setOnClickListener { getVerifyCode() }
        btn.setOnClickListener {
            val phone: String = et_number.text.toString().trim()
            val code: String = et_pwd.text.toString().trim()
            if (TextUtils.isEmpty(phone)) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码")
                return@setOnClickListener
            }
            // Missing extras are sent as empty strings; the request goes out only when both phone
            // and code are non-blank after trimming.
            presenter?.loginBinding(HashMap<String, Any>().apply {
                put("avatar", intent.getStringExtra("headimgurl") ?: "")
                put("nickname", intent.getStringExtra("nickname") ?: "")
                put("openid", intent.getStringExtra("openid") ?: "")
                put("unionid", intent.getStringExtra("unionid") ?: "")
                put("phone", phone)
                put("code", code)
            })
        }
    }

    private fun getVerifyCode() {
        val phone: String = et_number.getText().toString()
        if (TextUtils.isEmpty(phone)) {
            showToast("请先输入手机号")
            return
        }
        // The length check uses the untrimmed text, so spaces count towards the 11 characters; no
        // digit check is made here.
        if (et_number.getText().length != 11) {
            showToast("手机号格式不正确")
            return
        }
        presenter.getCode(et_number.getText().toString())
    }

    fun startCountdown() {
        // Sixty seconds with one-second ticks; each tick shows the whole seconds left, e.g. 59,400
        // ms gives 59s后重发, and reapplies the disabled state, which is what sets codeButtonStatus
        // for the text watcher.
        timer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) { // 显示秒数
                // Skips UI updates once the activity is finishing.
                if (!isFinishing()) {
                    btn_get_code.setText((millisUntilFinished / 1000).toString() + "s后重发")
                    setGetCodeNoEnable()
                }
            }

            override fun onFinish() { //倒计时结束回调
                if (timer != null) {
                    timer!!.cancel()
                }
                setGetCodeEnable()
            }
        }.start()
    }

    /**
     * 设置获取验证码，可以点击
     */
    private fun setGetCodeEnable() {
        // Used both when the countdown ends and when the number changes mid-countdown.
        codeButtonStatus = ENABLE_STATUS
        btn_get_code.setText("重新获取")
        btn_get_code.setBackgroundResource(R.drawable.shap_get_vertify_code)
        btn_get_code.setTextColor(resources.getColor(R.color.base_primary))
        btn_get_code.setEnabled(true)
    }

    /**
     * 设置获取验证码，不可点击
     */
    private fun setGetCodeNoEnable() {
        codeButtonStatus = NO_ENABLE_STATUS
        btn_get_code.setBackgroundResource(R.drawable.shap_get_vertify_code_noclick)
        btn_get_code.setTextColor(resources.getColor(R.color.gray_c2))
        btn_get_code.setEnabled(false)
    }

}
