/*
 * Filter list of PostBean content strings using the same position-based selection as the MenuBean
 * version. Row 0 starts selected. convert shows the iv_choose icon and the selected colour only
 * for rows whose position is in selectedPositions, and removes the icon for the others.
 */
package com.quataro.app.miaozhi.view.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.PostBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DefChooseTypeAdapter :
    BaseQuickAdapter<PostBean, BaseViewHolder>(R.layout.item_xiala_filter) {
    val selectedPositions = ArrayList<Int>()

    //默认第一个
    init {
        selectedPositions.add(0)
    }

    override fun convert(holder: BaseViewHolder, item: PostBean) {
        holder.setText(R.id.tv_user, item.content)
        val ivIndex = holder.getView<View>(R.id.iv_choose)
        val tvName = holder.getView<TextView>(R.id.tv_user)
        if (selectedPositions.contains(getItemPosition(item))) {
            ivIndex.visibility = View.VISIBLE
            tvName.setTextColor(Color.parseColor("#1A57F0"))
        } else {
            ivIndex.visibility = View.GONE
            tvName.setTextColor(Color.parseColor("#1A1A1A"))
        }
    }

    /**
     * A tap on the selected position empties the list, and a tap on any other position makes it
     * the only one. For example, [3] with updateItem(1) becomes [1]. remove works on the value,
     * not the index, and every row is redrawn afterwards.
     */
    fun updateItem(position: Int) {
        try {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position)
            } else {
                selectedPositions.clear()
                selectedPositions.add(position)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        notifyDataSetChanged()
    }
}
