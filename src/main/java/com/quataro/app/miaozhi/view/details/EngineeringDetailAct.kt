/*
 * Opens a detail screen for a record identified by an id string carried in the launch intent.
 * newIntent builds that intent, and initViews reads the id back under the same key. The back
 * button finishes the activity, and initImmersionBar styles the status bar with the white colour.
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

@RequiresPresenter(EngineeringDetailPresenter::class)
class EngineeringDetailAct : RxBaseActivity<EngineeringDetailPresenter>() {
    companion object {
        fun newIntent(context: Context,id:String): Intent {
            val intent = Intent(context, EngineeringDetailAct::class.java)
            // The "id" key must match the key read in initViews.
            intent.putExtra("id",id)
            return intent
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val id=intent.getStringExtra("id")
    }
    @OnClick(R.id.nvBack)
    fun onClick(v: View){
        when (v.id) {
            R.id.nvBack->this.finish()
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white,true)
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_engineering_detail
    }
}
