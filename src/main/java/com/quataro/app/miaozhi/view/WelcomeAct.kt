/*
 * Splash screen that chooses between a timed banner countdown and a first-run privacy consent
 * popup, then hands off to the home screen. A banner cached as JSON in shared preferences supplies
 * the image, its display length in seconds and an optional rich-text description or web link.
 * Without a banner, the image and skip button are hidden and the default wait applies. Every exit
 * to home goes through startToHome, which first initialises the map SDK and the chat client and
 * registers a connection listener, so those libraries are set up when the screen leaves, not when
 * it opens. The countdown timer is the only state shared between methods and is cancelled in
 * onDestroy.
 */
package com.quataro.app.miaozhi.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.app.MyApp
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.quataro.app.miaozhi.entity.BannerBean
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.view.home.RichContentDetailsAct
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.google.gson.Gson
import com.hyphenate.EMConnectionListener
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.EaseUI
import com.hyphenate.util.EMLog

class WelcomeAct : AppCompatActivity() {

    /**
     * Created only on the returning-user path and stays null while the consent popup is shown, so
     * the cancel in onDestroy has to be null-safe.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 全屏显示
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.layout_welcome)
        val qmui_img = findViewById<ImageView>(R.id.qmui_img)
        val qmui_jump = findViewById<QMUIRoundButton>(R.id.qmui_jump)
        qmui_jump.setOnClickListener {

            startToHome()
        }
        // Default wait in seconds when no banner is cached; a parsed banner replaces it with its
        // own duration.
        var duration = 2

        val bannerStr = SpUtils.getString(this, "BANNER_BEAN")
        if (!TextUtils.isEmpty(bannerStr)) {
            qmui_img.visibility = View.VISIBLE
            qmui_jump.visibility = View.VISIBLE
            // If parsing yields null, the views stay visible but no image, label or tap handler is
            // set, and the default duration applies.
            val bannerBean = Gson().fromJson(bannerStr, BannerBean::class.java)
            if (bannerBean != null) {
                duration = bannerBean.duration
                qmui_jump.text = "${duration}s点击跳过"
                LogUtil.e("=====img=====${bannerBean.img}")
                scaleImage(this, qmui_img, bannerBean.img)
                qmui_img.setOnClickListener {
                    LogUtil.e("=====url=====${bannerBean.url}")
                    LogUtil.e("=====content=====${bannerBean.description}")
                    // A non-empty description takes precedence over the url; if both are empty the
                    // tap does nothing. Home is started first and the detail screen after it, so
                    // the detail opens above home.
                    if (!TextUtils.isEmpty(bannerBean.description)) {
                        startToHome()
                        startActivity(RichContentDetailsAct.newIntent(this, bannerBean.description))
                        finish()
                    } else if (!TextUtils.isEmpty(bannerBean.url)) {
                        startToHome()
                        startActivity(BaseAgentWebNewActivity.newIntent(this, bannerBean.url))
                        finish()
                    }
                }
            }
        } else {
            qmui_img.visibility = View.GONE
            qmui_jump.visibility = View.GONE
        }

        // IS_FIRST reads false until the user taps agree, so a first launch shows the policy popup
        // instead of starting the countdown; the banner duration is then unused, and leaving
        // depends on the popup buttons or the skip button.
        if (!SpUtils.getBoolean(this, "IS_FIRST", false)) {
            CommonUtil.showPopWithCustom(
                this@WelcomeAct,
                R.layout.pop_policy,
                0.8f,
                object : CommonUtil.BuildChildListener {
                    override fun onBuildChildListener(
                        dialog: IDialog?,
                        view: View?,
                        layoutRes: Int
                    ) {
                        val tv_content: TextView? = view?.findViewById(R.id.tv_content)
                        val tv_cancel: TextView? = view?.findViewById(R.id.tv_cancel)
                        val tv_sure: TextView? = view?.findViewById(R.id.tv_sure)
                        initTips(tv_content)
                        // Declining closes the splash without recording consent, so the popup
                        // appears again on the next launch.
                        tv_cancel?.setOnClickListener {
                            finish()
                        }
                        tv_sure?.setOnClickListener {
                            // The flag is saved before navigating so later launches go straight to
                            // the countdown.
                            SpUtils.putBoolean(this@WelcomeAct, "IS_FIRST", true)
                            startToHome()
                        }
                    }
                }
            )
        } else {
            // Runs for duration seconds with one-second ticks; onTick adds 1 to the whole seconds
            // left so the label counts from the full duration rather than one less, e.g. 2,400 ms
            // remaining shows 3s.
            timer = object : CountDownTimer((duration * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) { // 显示秒数
                    qmui_jump.text = "${(millisUntilFinished / 1000 + 1)}s点击跳过"
                }

                override fun onFinish() { //倒计时结束回调
                    startToHome()
                }
            }.start()
        }
    }

    /**
     * Builds the consent text with two tappable titles that open the service agreement and privacy
     * policy pages in the in-app web screen; updateDrawState sets the link colour, and
     * LinkMovementMethod makes the spans react to taps.
     */
    fun initTips(tv_content: TextView?) {
        val tips =
            "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看，变更，清除个人信息。\n您可阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“同意”开始接受我们的服务。"
        val spanableString = SpannableString(" $tips")
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext, R.color.color_1a)
            }

            override fun onClick(widget: View) {
                startActivity(
                    BaseAgentWebNewActivity.newIntent(
                        this@WelcomeAct,
                        "https://app.company.example/protocol/miaozhi-member.html"
                    )
                )
            }
        }
        val clickableSpan1: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.getMyColor(baseContext, R.color.color_1a)
            }

            override fun onClick(widget: View) {
                startActivity(
                    BaseAgentWebNewActivity.newIntent(
                        this@WelcomeAct,
                        "https://app.company.example/protocol/miaozhi.html"
                    )
                )
            }
        }
        // The text is prefixed with a space, so each index found in tips is shifted by 1; each
        // bracketed title is 6 characters long, so a title found at index 60 in tips spans 61 to
        // 67 in the displayed string, brackets included.
        spanableString.setSpan(
            clickableSpan,
            tips.indexOf("《服务协议》") + 1,
            tips.indexOf("《服务协议》") + 6 + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanableString.setSpan(
            clickableSpan1,
            tips.indexOf("《隐私政策》") + 1,
            tips.indexOf("《隐私政策》") + 6 + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_content?.text = spanableString
        tv_content?.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight stops the tapped link from being shaded while pressed.
        tv_content?.highlightColor = resources.getColor(android.R.color.transparent)
    }

    /**
     * @param activity 页面
     * @param view 需要显示图片的控件
     * @param url 下载图片的url
     */
    fun scaleImage(activity: Activity, view: ImageView, url: String?) {
        // Screen size in pixels; only its width is used for scaling.
        val point = Point()
        activity.window.windowManager.defaultDisplay.getSize(point)
        GlideUtils.getUrlCacheBitmapForShareThumbnail(
            this, url,
            object : GlideUtils.GetUrlCacheBitmapListener {
                override fun loadBitmap(resourceBitmap: Bitmap?) {
                    LogUtil.e("-----resourceBitmap----${resourceBitmap}=======${resourceBitmap?.width}=========${resourceBitmap?.height}")
                    if (resourceBitmap == null) {
                        return
                    }
                    // 按屏幕宽度等比缩放图片
                    val bitmapScaledHeight =
                        Math.round(resourceBitmap.height * point.x * 1.0f / resourceBitmap.width)
                    LogUtil.e("-----bitmapScaledHeight----${bitmapScaledHeight}")
                    val scaledBitmap =
                        Bitmap.createScaledBitmap(
                            resourceBitmap, point.x, bitmapScaledHeight,
                            false
                        )
                    LogUtil.e("-----scaledBitmap----${scaledBitmap}=======${scaledBitmap?.width}=========${scaledBitmap?.height}")
                    view.setImageBitmap(scaledBitmap)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown so onFinish cannot start home after this screen is gone.
        timer?.cancel()
    }

    fun init() {
        // Consent is passed to the map SDK before initialize is called; both calls use the
        // application instance rather than this short-lived activity.
        SDKInitializer.setAgreePrivacy(MyApp.getInstance(), true)
        SDKInitializer.initialize(MyApp.getInstance())
        //初始化经纬度类型
        SDKInitializer.setCoordType(CoordType.BD09LL)

        initHuanXin()
    }

    /**
     * Called from the skip button, the banner tap, the agree button and the countdown end; each
     * call reinitialises the SDKs and adds another connection listener before starting home and
     * finishing this screen.
     */
    fun startToHome() {
        init()
        startActivity(HomeAct.newIntent(this))
        finish()
    }

    private fun initHuanXin() {
        // Initialises the chat UI kit with null options and logs the returned flag; debug logging
        // of the chat client is then switched on.
        val updateSdk = EaseUI.getInstance().init(this, null)
        LogUtil.i("-----init----$updateSdk")
        EMClient.getInstance().setDebugMode(true)

        //监听连接
        setGlobalListeners();
    }

    protected fun setGlobalListeners() {
        val emConnectionListener: EMConnectionListener = object : EMConnectionListener {
            override fun onDisconnected(error: Int) {
                LogUtil.i("------global listener--------onDisconnect$error")
                EMLog.d("global listener", "onDisconnect$error")
                // Only the listed codes are handled; any other disconnect error is just logged.
                // The other-device case also logs the client out and shows a toast, while the
                // other two only report a label.
                when (error) {
                    // 账号在其他设备登录
                    206 -> {
                        onUserException("conflict")
                        EMClient.getInstance().logout(true)
                        Toast.makeText(
                            applicationContext,
                            "退出成功",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // 账号被移除
                    207 -> onUserException("account_removed")
                    // 账号被禁用
                    305 -> onUserException("user_forbidden")
                }
            }

            override fun onConnected() {
                LogUtil.i("------global listener--------onConnected")
            }
        }
        // Registered on the singleton client rather than tied to this activity's lifecycle;
        // nothing here removes it.
        EMClient.getInstance().addConnectionListener(emConnectionListener)
    }

    /**
     * Reports the label only through the log; no navigation or state change happens here.
     */
    protected fun onUserException(exception: String) {
        LogUtil.i("onUserException: ----------------------------------------------$exception")
    }

}
