/*
 * Single-choice person list. Each row shows the item's name and avatar, and the tick appears only
 * when the item's id is in checkedIds. updateSingItem replaces the whole set with one id and
 * redraws every row, so afterwards exactly one id counts as checked. checkedIds is a public var
 * and can also be set directly.
 */
package com.quataro.app.miaozhi.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.SingleIdenBean
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChooseSinglePersonAdapter :
    BaseQuickAdapter<SingleIdenBean, BaseViewHolder>(R.layout.item_choose_single_person) {
    var checkedIds: MutableList<String> = ArrayList()
    override fun convert(holder: BaseViewHolder, item: SingleIdenBean) {
        val ivIndex = holder.getView<ImageView>(R.id.iv_duigou)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val ivAvater = holder.getView<CircleImageView>(R.id.iv_avater)
        tvName.text = item.name
        GlideUtils.setImage(ivAvater, item.avatar)
        if (checkedIds.contains(item.id)) {
            ivIndex.visibility = View.VISIBLE
        } else {
            // INVISIBLE, unlike GONE, keeps the tick's space in the layout while hiding it.
            ivIndex.visibility = View.INVISIBLE
        }
    }

    fun updateSingItem(key: String) {
        checkedIds.clear()
        checkedIds.add(key)
        notifyDataSetChanged()
    }

}
