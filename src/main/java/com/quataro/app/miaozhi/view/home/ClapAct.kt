/*
 * Hosts ClapFragment in fl_container and offers a publish button. The button opens PublishClapAct
 * for logged-in users and LoginAct for everyone else. ClapPresenter adds no logic of its own.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.clap.ClapFragment
import com.quataro.app.miaozhi.view.clap.PublishClapAct
import com.quataro.app.miaozhi.view.login.LoginAct

/**
 * 拍手
 */
@RequiresPresenter(ClapPresenter::class)
class ClapAct : RxBaseActivity<ClapPresenter>() {

    override fun initViews(savedInstanceState: Bundle?) {
        //初始化fragment
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = ClapFragment()
        // ClapFragment is added under tag "0" into fl_container, unless a recreated activity
        // already holds the restored one.
        if (supportFragmentManager.findFragmentByTag("0") == null) transaction.add(R.id.fl_container, fragment, "0")
        // commitAllowingStateLoss lets the commit go through even after state has been saved, but
        // the change may not be kept if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    @OnClick(R.id.btn_publish)
    fun onClick(v: View) {
        when (v.id) {
            // Login is checked on every tap, so a user who logs in meanwhile goes straight to
            // publishing next time.
            R.id.btn_publish -> if (UserConfig.isLogin) {
                startActivity(PublishClapAct.newIntent(this))
            } else {
                startActivity(LoginAct.newIntent(this))
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_clap
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ClapAct::class.java)
        }
    }
}
