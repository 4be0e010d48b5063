/*
 * Banner list whose items are image strings. Each string is passed straight to GlideUtils.setImage
 * for the row's iv_banner view, and nothing else is bound.
 */
package com.quataro.app.miaozhi.view.adapter

import android.widget.ImageView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.util.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BussinessDetailBanneradapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bussiness_banner) {
    override fun convert(baseViewHolder: BaseViewHolder, item: String) {
        val ivIndex = baseViewHolder.getView<ImageView>(R.id.iv_banner)
        GlideUtils.setImage(ivIndex, item)
    }

}
