/*
 * Opens a screen from the house keep detail layout with a white status bar, and closes it when
 * nvBack is clicked. newIntent passes the id under the key that initViews reads.
 */
package com.quataro.app.miaozhi.view.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter

@RequiresPresenter(HouseKeepServicePresenter::class)
class HouseKeepServiceAct : RxBaseActivity<HouseKeepServicePresenter>() {
    override fun getLayoutId(): Int =
        R.layout.layout_house_keep_detail

    override fun initViews(savedInstanceState: Bundle?) {
        val id = intent.getStringExtra("id")
    }

    /**
     * ButterKnife binds this handler to nvBack, and a click there finishes the activity.
     */
    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        if (v.id == R.id.nvBack) {
            finish()
        }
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
         * The id extra is read back in initViews under the same key.
         */
        fun newIntent(
            context: Context,
            id: String
        ): Intent {
            val intent = Intent(
                context,
                HouseKeepServiceAct::class.java
            )
            intent.putExtra("id", id)
            return intent
        }
    }
}
