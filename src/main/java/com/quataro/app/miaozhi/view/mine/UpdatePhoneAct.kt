/*
 * Sets up layout_update_phone, a white status bar and the title "账号安全". It has no click handlers,
 * and its presenter is empty. newIntent returns a plain explicit intent with no extras for callers
 * to start.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter

@RequiresPresenter(UpdatePhonePresenter::class)
class UpdatePhoneAct : RxBaseActivity<UpdatePhonePresenter>() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UpdatePhoneAct::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_update_phone

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("账号安全")
    }
}
