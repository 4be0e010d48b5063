/*
 * Shows the phone-and-password login screen and hands valid input to LoginPresenter, the presenter
 * named in the RequiresPresenter annotation. A single onClick routes taps on the register,
 * password-recovery, login and WeChat buttons. For WeChat sign-in, initViews registers with the
 * WeChat SDK and wxLogin later sends an auth request through the same api handle. The agreement
 * line is one SpannableString: its first character toggles isCheck, and its two bracketed titles
 * open web pages. Login is refused while isCheck is false, and the screen finishes itself when a
 * LOGIN_SUCCESS event arrives.
 */
package com.quataro.app.miaozhi.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.util.BannerUtils

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(LoginPresenter::class)
class LoginAct : RxBaseActivity<LoginPresenter>() {

    companion object{
        /**
         * Callers start the login screen with this Intent, which carries no extras.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, LoginAct::class.java)
        }
    }

    /**
     * WeChat API handle. It stays null until regToWx runs from initViews, and wxLogin returns
     * early while it is still null.
     */
    private var api: IWXAPI? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_login
    }

    override fun needRegisterEventBus(): Boolean {
        return  true
    }
    /**
     * LoginPresenter posts LOGIN_SUCCESS after a successful login, and this screen closes on it.
     * Every other event value is ignored.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        when(event){
            MyEvent.LOGIN_SUCCESS->{
                finish()
            }
        }
    }
    /**
     * Builds the agreement line, then registers with WeChat. Neither step reads anything the other
     * sets.
     */
    override fun initViews(savedInstanceState: Bundle?) {




        initTips()
        regToWx()
    }

    private fun regToWx() {
        // The same app id string goes to createWXAPI and registerApp. The registration result is
        // only logged, so a false value does not stop wxLogin from sending requests later.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        // 将该app注册到微信
        val registered = api!!.registerApp("YOUR_WECHAT_APP_ID")
        LogUtil.i("----registerApp--b--$registered")
    }

    @OnClick(
        R.id.btnRegister,
        R.id.btnWechatLogin,
        R.id.btnLogin,
        R.id.btnFindPwd,

    )
    /**
     * One handler for the four buttons listed in OnClick, dispatched on the view id.
     */
    fun onClick(v: View) {
        when (v.id) {

            R.id.btnRegister -> {
                startActivity(RegisterAct.newIntent(this))
            }
            R.id.btnWechatLogin -> {
                wxLogin()
            }
            R.id.btnFindPwd -> {
                startActivity(FindPwdAct.newIntent(this))
            }
            R.id.btnLogin -> {
                // The views are looked up on every tap, and their text is read once into strings
                // that all the checks below share.
                var etPhone =findViewById<EditText>(R.id.etPhone)
                var etPwd =findViewById<EditText>(R.id.etPwd)

                var phoneStr=etPhone.text.toString()
                var pwdStr=etPwd.text.toString()

                // Checks stop at the first failure. Only a valid phone, a password of 6 to 16
                // characters (both ends allowed) and the ticked agreement reach the presenter.
                if (!RegexUtil.isPhoneNumberValid(phoneStr)) {
                    ToastUtil.showShort("请输入正确的手机号")
                    return
                }

                if (pwdStr.length<6||pwdStr.length>16) {
                    ToastUtil.showShort("密码长度不正确")
                    return
                }
                if (!isCheck) {
                    ToastUtil.showShort("请同意平台协议")
                    return
                }

                // The presenter shows the loading view and makes the network call, and it also
                // handles navigation after success.
                presenter.login(phoneStr,pwdStr)

            }
        }
    }


    /**
     * Builds a WeChat auth request for the user-info scope and passes it to the SDK. Whether
     * sendReq succeeded is only logged, and nothing else happens here on failure.
     */
    fun wxLogin() {
        LogUtil.i("tag----wxLogin-----")
        if (api == null) return
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val sent = api!!.sendReq(req)
        LogUtil.i("----sendReq---$sent")
    }



    /**
     * Agreement text. initTips puts one space in front of it, and all of its span offsets count
     * from that space.
     */
    private val TIPS = "我已阅读《服务协议》和《隐私政策》"
    /**
     * Agreement tick state. It starts true, matching the checked icon that initTips draws first,
     * and tapping the first character flips it.
     */
    private var isCheck = true

    fun initTips() {

        // The leading space is the character the radio ImageSpan draws over, so the agreement text
        // keeps all its own characters. Resulting indices: space at 0, first title at 5 to 10,
        // second title at 12 to 17, length 18.
        val msp = SpannableString(" " + TIPS)

        val radioIcon =resources.getDrawable(R.mipmap.ic_radio_checked)
        // The icon is 15dp square via BannerUtils.dp2px. The toggle uses the same size, so the
        // line keeps its layout when the icon changes.
        radioIcon.setBounds(0, 0, BannerUtils.dp2px(15f).toInt(), BannerUtils.dp2px(15f).toInt())
        val span = ImageSpan(radioIcon)

        val span1 :ClickableSpan = object : ClickableSpan() {
            // The empty override skips the default link colour and underline, so the icon is drawn
            // plain.
            override fun updateDrawState(ds: TextPaint) {
            }

            override fun onClick(widget: View) {
                // Flips the tick, picks the matching icon, sets a new ImageSpan on character 0,
                // then sets the text again so the TextView shows the change.
                isCheck  = !isCheck
                val radioIcon =if (isCheck) resources.getDrawable(R.mipmap.ic_radio_checked,null) else resources.getDrawable(R.mipmap.ic_radio_normal,null)
                radioIcon.setBounds(0, 0, BannerUtils.dp2px(15f).toInt(), BannerUtils.dp2px(15f).toInt())
                val span = ImageSpan(radioIcon)
                msp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tvTips).setText(msp)

            }
        }

        val span2: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                // The titles take color_1a instead of the default link colour. Because super is
                // not called, no underline is drawn.
                ds.color = ColorUtil.getMyColor(baseContext, R.color.color_1a)
            }
            override fun onClick(view: View) {
                val url = "https://app.vendor.example/protocol/miaozhi-member.html"
                startActivity(BaseAgentWebNewActivity.newIntent(this@LoginAct, url))
            }
        }

        val span3: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext, R.color.color_1a)
            }
            override fun onClick(view: View) {
                val url = "https://app.vendor.example/protocol/miaozhi.html"
                startActivity(BaseAgentWebNewActivity.newIntent(this@LoginAct, url))
            }
        }

        // The image and the toggle share range 0..1, so tapping the icon both shows and flips the
        // tick.
        msp.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(span1, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


        // End offsets are exclusive. 5..11 covers the first bracketed title (indices 5 to 10), and
        // 12..18 covers the second (12 to 17), leaving the character at 11 between them
        // unclickable.
        msp.setSpan(span2, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        msp.setSpan(span3, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvTips).setText(msp)
        findViewById<TextView>(R.id.tvTips).movementMethod = LinkMovementMethod.getInstance() // 必须设置，否则链接不会响应
        // A transparent highlight stops a coloured flash over a span when it is tapped.
        findViewById<TextView>(R.id.tvTips).highlightColor = resources.getColor(android.R.color.transparent)

    }



}
