/*
 * Shows the About screen: the app's version, details fetched by AboutUsActPresenter, and a line of
 * agreement titles that each open a web page. initViews writes the version at once, then calls
 * presenter.selectAboutUs(), which fills the logo and text views later from the server reply.
 * initTips builds a SpannableString over TIPS with one ClickableSpan per title, and points the
 * TextView at LinkMovementMethod so taps reach those spans.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity

@RequiresPresenter(AboutUsActPresenter::class)
class AboutUsAct : RxBaseActivity<AboutUsActPresenter>() {

    /**
     * Holds exactly two bracketed titles joined by one character, and the span offsets in initTips
     * are computed from this text.
     */
    private val TIPS: String = "《服务协议》和《隐私政策》"


    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("关于我们")
        // The version appears as name followed by code in parentheses, for example "1.2.0(12)".
        findViewById<TextView>(R.id.tv_version).text =
            CommonUtil.getVersionName(this) + "(" + CommonUtil.getVersionCode(this) + ")"
        // Returns before the data arrives; the presenter fills the remaining views from its
        // callback.
        presenter.selectAboutUs()

        initTips()

    }

    fun initTips() {
        val spanStr = SpannableString(" " + TIPS)
        val span1: ClickableSpan = object : ClickableSpan() {
            // Overriding without calling super skips ClickableSpan's default link styling, so each
            // title is drawn in color_1a with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ColorUtil.getMyColor(baseContext, R.color.color_1a))
            }

            override fun onClick(view: View) {
                startActivity(
                    BaseAgentWebNewActivity.newIntent(
                        this@AboutUsAct,
                        "https://docs.example/protocol/member.html"
                    )
                )
            }
        }
        // Same as span1 but opens the second document; both spans share the same colour.
        val span2: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ColorUtil.getMyColor(baseContext, R.color.color_1a))
            }

            override fun onClick(view: View) {
                startActivity(
                    BaseAgentWebNewActivity.newIntent(
                        this@AboutUsAct,
                        "https://docs.example/protocol/app.html"
                    )
                )
            }
        }
        // offsets shifted by one for the leading space
        spanStr.setSpan(
            span1,
            1 + TIPS.indexOf("《服务协议》", 0, false),
            1 + TIPS.indexOf("《服务协议》", 0, false) + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Each title is six characters including its brackets; with TIPS at 13 characters, the
        // first span covers 1..7 and this one 8..14 of the 14-character spanStr.
        spanStr.setSpan(
            span2,
            1 + TIPS.indexOf("《隐私政策》", 0, false),
            1 + TIPS.indexOf("《隐私政策》", 0, false) + 6,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tv_yonghuxieyi).setText(spanStr)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        findViewById<TextView>(R.id.tv_yonghuxieyi)
            .setMovementMethod(LinkMovementMethod.getInstance())
        // A transparent highlight keeps a pressed title from showing a coloured background.
        findViewById<TextView>(R.id.tv_yonghuxieyi)
            .setHighlightColor(resources.getColor(android.R.color.transparent))
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_aboutus
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, AboutUsAct::class.java)
        }
    }
}
