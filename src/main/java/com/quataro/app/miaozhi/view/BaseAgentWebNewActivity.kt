package com.quataro.app.miaozhi.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.BasePresenter

/**
 * In-app web page (agreements, banner and ad links): shows the "url" extra in a WebView, with the
 * page's title in the bar. Links open in the same view, and back steps through its history first.
 */
class BaseAgentWebNewActivity : RxBaseActivity<BasePresenter<BaseAgentWebNewActivity>>() {

    private lateinit var webView: WebView

    override fun getLayoutId(): Int = R.layout.act_agent_web

    override fun initViews(savedInstanceState: Bundle?) {
        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!TextUtils.isEmpty(title)) nvSetBarTitle(title)
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, BaseAgentWebNewActivity::class.java).putExtra("url", url)
        }
    }
}
