/*
 * Runs the sign-up screen. It checks the phone, verification code, password, repeated password and
 * agreement tick, then passes them to RegisterPresenter. Requesting a code first needs a valid
 * phone and a completed slide on VerifiSeekBar, whose listener keeps isSeeked current. mHandler
 * counts down on the code button, one message per second, and onDestroy drops any pending message.
 * initTips builds two spannable lines: the agreement line, with a toggle and two page links, and a
 * line whose last two characters close this screen.
 */
package com.quataro.app.miaozhi.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity
import com.quataro.app.miaozhi.widget.VerifiSeekBar
import com.youth.banner.util.BannerUtils

@RequiresPresenter(RegisterPresenter::class)
class RegisterAct : RxBaseActivity<RegisterPresenter>() {
    companion object{
        fun newIntent(context: Context): Intent {
            return Intent(context, RegisterAct::class.java)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_register
    }

    override fun initViews(savedInstanceState: Bundle?) {

        nvSetBarTitle("注册")

        initTips()

        // Completing the slide sets isSeeked, and undoing it clears it. The code request reads
        // this flag.
        findViewById<VerifiSeekBar>(R.id.seekbar).setOnSeekbarCompleListenner(object : VerifiSeekBar.OnSeekbarCompleListenner {
            override fun comple() {
                isSeeked = true
            }

            override fun uncomple() {
                isSeeked = false
            }
        })


    }
    override fun initImmersionBar() {
        super.initImmersionBar()

        initImmersionBar(R.color.white, true)
    }

    @OnClick(
            R.id.tvCode,
            R.id.btnRegister

    )
    fun onClick(v: View) {
        when (v.id) {
            // A code request needs a valid phone and then a finished slide, checked in that order.
            R.id.tvCode -> {
                var etPhone =findViewById<EditText>(R.id.et_phone)
                var phoneStr=etPhone.text.toString()

                if (!RegexUtil.isPhoneNumberValid(phoneStr)) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return
                }
                if (!isSeeked) {
                    ToastUtil.showShort("请滑动滑块")
                    return
                }
                presenter.getCode(phoneStr)
            }
            // Checks stop at the first failure, in this order: phone, non-empty code, password of
            // at least 6 characters with no upper bound, matching repeat, ticked agreement.
            R.id.btnRegister -> {

                var etPhone =findViewById<EditText>(R.id.et_phone)
                var etCode =findViewById<EditText>(R.id.et_code)
                var etPwd =findViewById<EditText>(R.id.et_pwd)
                var etPwdAgain =findViewById<EditText>(R.id.etPwdAgain)


                var phoneStr=etPhone.text.toString()
                var codeStr=etCode.text.toString()
                var pwdStr=etPwd.text.toString()
                var pwdAgainStr=etPwdAgain.text.toString()

                if (!RegexUtil.isPhoneNumberValid(phoneStr)) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return
                }
                if (TextUtils.isEmpty(codeStr)) {
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                if (pwdStr.length<6) {
                    ToastUtil.showShort("密码长度不能小于6位")
                    return
                }
                // TextUtils.equals compares content, so two identical entries pass.
                if (!TextUtils.equals(pwdAgainStr,pwdStr)) {
                    ToastUtil.showShort("两次密码输入不一致")
                    return
                }
                if (!isCheck) {
                    ToastUtil.showShort("请同意平台协议")
                    return
                }
                // Both password entries are passed on, and at this point they are equal.
                presenter.submit(phoneStr,codeStr,pwdStr,pwdAgainStr)

            }
        }
    }

    /**
     * Set by the seekbar listener. It stays false until the slide completes.
     */
    private var isSeeked = false
    /**
     * Seconds left on the code button. Each handler message lowers it by one, and it resets to 60
     * when it reaches 0.
     */
    private var mDownTimer = 60

    /**
     * Starts false, matching the unchecked icon in initTips, so the user must tap the icon before
     * registering.
     */
    private var isCheck = false



    /**
     * Text for the link line. With the leading space added, its last two characters sit at indices
     * 8 and 9.
     */
    private val mTipsLogin = "已有账号立即 登录"

    private val TIPS = "我已阅读《服务协议》和《隐私政策》"

    fun initTips() {


        // Same layout as the login screen's line: the space at 0 carries the icon, and the titles
        // sit at 5 to 10 and 12 to 17.
        val msp =  SpannableString(" $TIPS")

        val radioIcon =resources.getDrawable(R.mipmap.ic_radio_normal)
        radioIcon.setBounds(0, 0, BannerUtils.dp2px(15f).toInt(), BannerUtils.dp2px(15f).toInt())
        val span =  ImageSpan(radioIcon)

        val span1 :ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
            }

            override fun onClick(widget: View) {
                // Flips the tick, sets the matching icon on character 0 and resets the text so it
                // redraws.
                isCheck  = !isCheck
                val radioIcon =if (isCheck) resources.getDrawable(R.mipmap.ic_radio_checked,null) else resources.getDrawable(R.mipmap.ic_radio_normal,null)
                radioIcon.setBounds(0, 0, BannerUtils.dp2px(15f).toInt(), BannerUtils.dp2px(15f).toInt())
                val span =  ImageSpan(radioIcon)
                msp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tvTips).setText(msp)

            }
        };

        val span2: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext,R.color.color_1a)
            }
            override fun onClick(view: View) {
                val url = "https://app.vendor.example/protocol/miaozhi-member.html"
                startActivity(BaseAgentWebNewActivity.newIntent(this@RegisterAct, url))
            }
        }

        val span3: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext,R.color.color_1a)
            }
            override fun onClick(view: View) {
                val url = "https://app.vendor.example/protocol/miaozhi.html"
                startActivity(BaseAgentWebNewActivity.newIntent(this@RegisterAct, url))
            }
        }
        msp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // End offsets are exclusive, so 5..11 covers indices 5 to 10 and 12..18 covers 12 to 17.
        msp.setSpan(span2, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(span3, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvTips).setText(msp)
        findViewById<TextView>(R.id.tvTips).movementMethod = LinkMovementMethod.getInstance() // 必须设置，否则链接不会响应
        findViewById<TextView>(R.id.tvTips).highlightColor = resources.getColor(android.R.color.transparent)

        val tp1 = SpannableString(" $mTipsLogin")

        // The leading space is at 0 and an inner space at 7, so range 8..10 covers the last two
        // characters. Tapping them finishes this activity.
        tp1.setSpan(object : ClickableSpan() {

            override fun onClick(widget: View) {
                finish()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext,R.color.color_1a)
            }
        }, 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvTipsLogin).setText(tp1)
        findViewById<TextView>(R.id.tvTipsLogin).movementMethod = LinkMovementMethod.getInstance() // 必须设置，否则链接不会响应
        // The transparent highlight here comes from the app's own colour resource, while tvTips
        // uses the system one.
        findViewById<TextView>(R.id.tvTipsLogin).highlightColor = resources.getColor(R.color.transparent,null)


    }


    /**
     * Bound to the looper of the thread that constructs the activity, and the !! throws if that
     * thread has none. Because dispatchMessage is overridden, every message runs one tick,
     * whatever its what.
     */
    var mHandler = object : Handler(Looper.myLooper()!!) {
        override fun dispatchMessage(msg: Message) {
            // Trace from 60: the first message shows 59 s and disables the button. Each later
            // message, one second apart, lowers the count by one. The message that brings it to 0
            // resets it to 60, restores the label and re-enables the button, about 60 seconds in
            // all.
            mDownTimer--
            if (mDownTimer > 0) {
                findViewById<TextView>(R.id.tvCode).setText("$mDownTimer s")
                findViewById<TextView>(R.id.tvCode).isEnabled = false
                sendEmptyMessageDelayed(1, 1000)
            } else {
                mDownTimer = 60
                findViewById<TextView>(R.id.tvCode).setText("获取验证码")
                findViewById<TextView>(R.id.tvCode).isEnabled = true
                // Drops any queued tick, so the countdown stays stopped until a new message
                // arrives.
                removeMessages(1)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending tick so the handler no longer touches this activity's views after it
        // is destroyed.
        mHandler.removeMessages(1);
    }




}
