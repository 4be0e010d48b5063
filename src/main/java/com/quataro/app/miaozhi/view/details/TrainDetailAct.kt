/*
 * Shows a training detail screen. It is opened with an Intent from newIntent carrying an "id"
 * extra, uses TrainDetailPresenter through the annotation, and closes when the back button is
 * tapped.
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

@RequiresPresenter(TrainDetailPresenter::class)
class TrainDetailAct : RxBaseActivity<TrainDetailPresenter>() {
    companion object {
        /**
         * The id is stored under the key "id", the same key initViews reads.
         */
        fun newIntent(context: Context,id:String) : Intent {
            return Intent(context, TrainDetailAct::class.java).apply {
                putExtra("id", id)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        intent.getStringExtra("id")
    }
    override fun getLayoutId() = R.layout.layout_train_detail

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }
    /**
     * ButterKnife binds only nvBack here, so the else branch never runs for any other view.
     */
    @OnClick(R.id.nvBack)
    fun onClick(v: View) {
        when (v.id) {
            R.id.nvBack -> finish()
            else -> {
            }
        }
    }


}
