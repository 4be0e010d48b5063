/*
 * Settings screen that shows the app version and cache size and offers account safety, cache
 * clearing, the app market and logout. All the logic lives in the activity; SetPresenter has no
 * members.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CacheUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.EventBusUtils
import com.quataro.app.miaozhi.util.MarketUtils
import com.quataro.app.miaozhi.util.ToastUtil

import kotlinx.android.synthetic.main.layout_set.*

@RequiresPresenter(SetPresenter::class)
class SetAct : RxBaseActivity<SetPresenter>() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SetAct::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_set

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("设置")
        // Flags 0 return basic package info for this app; versionName is shown with a "V" prefix,
        // for example "V1.2.0".
        var packageInfo = packageManager.getPackageInfo(packageName, 0)
        tv_version.text = "V" + packageInfo.versionName
        // The cache size text comes from CacheUtil and is recomputed after clearing in the click
        // handler.
        tv_chache.text = CacheUtil.getTotalCacheSize(this)
    }

    @OnClick(R.id.lyAccountSafe, R.id.lyClearCache, R.id.lyMarket, R.id.btn_login_out)
    fun onClick(v: View) {
        when (v.id) {
            R.id.lyAccountSafe -> {
                startActivity(AccountSafeAct.newIntent(this))
            }
            R.id.lyClearCache -> {
                CacheUtil.clearAllCache(this)
                ToastUtil.showShort("清除缓存成功")
                tv_chache.text = CacheUtil.getTotalCacheSize(this)
            }
            R.id.lyMarket -> {
                MarketUtils.goToAppMarket(this)
            }
            R.id.btn_login_out -> {
                // Logout saves a null user, posts QUIT_LOGIN_SUCCESS on the event bus, opens the
                // login screen and then finishes this activity, in that order.
                UserConfig.getInstance().saveUser(null)
                EventBusUtils.post(MyEvent.QUIT_LOGIN_SUCCESS)
                CommonUtil.gotoLogin(this)
                finish()
            }
        }
    }
}
