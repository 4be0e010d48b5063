/*
 * Activity for publishing a shop transfer, bound to PublishStoreRentPresenter. It sets its title,
 * applies the immersion bar with the white colour and inflates layout_publish_store_rent.
 */
package com.quataro.app.miaozhi.view.publish

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter

@RequiresPresenter(PublishStoreRentPresenter::class)
class PublishStoreRentAct : RxBaseActivity<PublishStoreRentPresenter>() {
    companion object {
        /**
         * The intent carries no extras, so the screen starts with no data passed in.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, PublishStoreRentAct::class.java)
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("发布店铺转让")
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_publish_store_rent
    }
}
