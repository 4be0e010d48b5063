/*
 * Opens a screen with the house build layout and a white status bar. It is started through
 * newIntent, which stores an id extra.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter

@RequiresPresenter(HouseBuildPresenter::class)
class HouseBuildAct : RxBaseActivity<HouseBuildPresenter>() {
    override fun getLayoutId(): Int =
        R.layout.layout_house_build

    override fun initViews(savedInstanceState: Bundle?) {
        val id = intent.getStringExtra("id")
    }

    /**
     * The base setup runs first, so the white color applied next replaces it.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * initViews reads the id extra back under the same key.
         */
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent(context, HouseBuildAct::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
