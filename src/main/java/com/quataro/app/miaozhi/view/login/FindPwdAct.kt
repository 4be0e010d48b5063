/*
 * Runs a two-step password reset. Step one takes a phone number and an SMS code, and step two
 * takes a new password and its confirmation. mCurrentStep decides what Submit does. In step one
 * the code is only checked for being non-empty before the layouts swap, and it is sent to the
 * server together with the password in step two. After FindPwdPresenter reports the code was sent,
 * mHandler runs a one-second countdown on btnGetCode. onDestroy cancels any pending countdown
 * messages.
 */
package com.quataro.app.miaozhi.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.OnClick
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.ToastUtil

/** 找回密码 */
@RequiresPresenter(FindPwdPresenter::class)
class FindPwdAct : RxBaseActivity<FindPwdPresenter>() {

    override fun getLayoutId(): Int = R.layout.layout_find_pwd
    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("找回密码")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, FindPwdAct::class.java)
        }
    }

    /**
     * This counts the seconds left in the countdown. It is reset to 60 when the countdown ends, so
     * the next request starts full.
     */
    private var mDownTimer = 60// 倒计时，60秒
    /**
     * A value of 1 shows the phone and code fields, and 2 shows the password fields.
     */
    var mCurrentStep = 1
    /**
     * The Handler is bound to the looper of the thread constructing the activity. The non-null
     * assertion throws if that thread has no looper.
     */
    var mHandler = object : Handler(Looper.myLooper()!!) {
        // Every message counts as one tick, decrementing first. The presenter's first message
        // turns 60 into 59 and shows "59 s". After 60 messages the value reaches 0, and the else
        // branch restores and re-enables the button.
        override fun dispatchMessage(msg: Message) {
            mDownTimer--
            if (mDownTimer > 0) {
                findViewById<TextView>(R.id.btnGetCode).text = "$mDownTimer s"
                findViewById<TextView>(R.id.btnGetCode).isEnabled = false
                // Each tick schedules the next one with what = 1, the same value removeMessages
                // cancels.
                sendEmptyMessageDelayed(1, 1000)
            } else {
                mDownTimer = 60
                findViewById<TextView>(R.id.btnGetCode).text = "获取验证码"
                findViewById<TextView>(R.id.btnGetCode).isEnabled = true
                // This clears any tick still queued so the countdown cannot resume.
                removeMessages(1)
            }
        }
    }

    @OnClick(R.id.btnGetCode, R.id.btnSubmit)
    fun onClick(v: View) {
        when (v.id) {
            R.id.btnGetCode -> { //获取验证码
                val phone = findViewById<EditText>(R.id.etPhone).text.toString()
                // An invalid number is rejected locally, so no code request is sent.
                if (RegexUtil.isPhoneNumberValid(phone).not()) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return
                }
                presenter.getCode(phone)
            }
            R.id.btnSubmit -> {
                // Step one does no server check. A wrong code only fails later in submit.
                if (mCurrentStep == 1) {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.etCode).text.toString())) {
                        ToastUtil.showShort("请输入验证码")
                        return
                    }
                    findViewById<TextView>(R.id.btnSubmit).text = "确认"
                    findViewById<TextView>(R.id.tv_title).text = "设置密码"
                    findViewById<LinearLayout>(R.id.lyFirstStep).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lySecondStep).visibility = View.VISIBLE
                    mCurrentStep = 2
                } else {
                    // The phone and code are still read from the step-one fields, which stay in
                    // the hierarchy while hidden.
                    val etPhone = findViewById<EditText>(R.id.etPhone).text.toString()
                    val etCode = findViewById<EditText>(R.id.etCode).text.toString()
                    val etSetPwd = findViewById<EditText>(R.id.etSetPwd).text.toString()
                    val etSurePwd = findViewById<EditText>(R.id.etSurePwd).text.toString()
                    // A password under 6 characters, for example "12345", is rejected first, then
                    // a mismatch. Only input passing both checks reaches the presenter.
                    if (etSetPwd.length < 6) {
                        ToastUtil.showShort("密码长度不能小于6位")
                        return
                    }
                    if (TextUtils.equals(etSetPwd, etSurePwd).not()) {
                        ToastUtil.showShort("两次密码输入不一致")
                        return
                    }
                    presenter.submit(etPhone, etCode, etSetPwd, etSurePwd)
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pending ticks are removed so the countdown does not keep updating views after the
        // activity is destroyed.
        mHandler.removeMessages(1)
    }


}
