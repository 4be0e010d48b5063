/*
 * Binds each PostBean as a text tag in a grid and styles it by its isChecked flag: checked tags
 * get the gridview_text_shap background with color_1a5 text, unchecked ones circle_99_bg_4_shap
 * with color_999.
 */
package com.quataro.app.miaozhi.view.publish

import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.util.ColorUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class GridViewTextAdp : BaseQuickAdapter<PostBean, BaseViewHolder>(R.layout.gridview_txt_item) {

    override fun convert(holder: BaseViewHolder, item: PostBean) {
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        tvContent.text = item.content
        // Both branches set the background and the text color, so a recycled holder never keeps
        // the previous item's style.
        if (item.isChecked) {
            tvContent.setBackgroundResource(R.drawable.gridview_text_shap)
            tvContent.setTextColor(ColorUtil.getMyColor(context, R.color.color_1a5))
        } else {
            tvContent.setBackgroundResource(R.drawable.circle_99_bg_4_shap)
            tvContent.setTextColor(ColorUtil.getMyColor(context, R.color.color_999))
        }
    }
}
