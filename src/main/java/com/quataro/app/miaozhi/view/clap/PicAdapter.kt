package com.quataro.app.miaozhi.view.clap

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.util.GlideUtils

/**
 * Picture grid cell: each item is an image URL loaded into iv_pic.
 */
class PicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.pic_adapter) {
    override fun convert(holder: BaseViewHolder, item: String) {
        GlideUtils.setImage(holder.getView<ImageView>(R.id.iv_pic), item)
    }
}
