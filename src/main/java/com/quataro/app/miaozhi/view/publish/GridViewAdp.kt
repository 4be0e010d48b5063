/*
 * Adapter for the picked-image grid, whose list mixes Int drawable IDs with String image sources.
 * convert shows Int items as a plain resource with the close button hidden, and String items as
 * rounded images with the close button shown.
 */
package com.quataro.app.miaozhi.view.publish

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.util.GlideUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GridViewAdp : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.gridview_pic_item) {
    init {
        // The add-image tile is the list's only item at creation, and registering iv_close routes
        // its clicks to the host's child-click listener.
        data.add(R.mipmap.ic_choose_pic)
        addChildClickViewIds(R.id.iv_close)
    }

    private var onAddImageLisenter: OnAddImageLisenter? = null

    fun setOnAddImageLisenter(onAddImageLisenter: OnAddImageLisenter) {
        this.onAddImageLisenter = onAddImageLisenter
    }

    override fun convert(helper: BaseViewHolder, item: Any) {
        val imgPic = helper.getView<ImageView>(R.id.imgPic)
        val iv_close = helper.getView<FrameLayout>(R.id.iv_close)
        if (item is Int) {
            imgPic.setImageResource(item)
            iv_close.visibility = View.GONE
        } else if (item is String) {
            GlideUtils.setCornersImage(imgPic,item,10)
            iv_close.visibility = View.VISIBLE
        }
    }
}
