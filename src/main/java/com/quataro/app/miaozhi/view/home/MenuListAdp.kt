/*
 * Binds each MenuBean to a menu_list_item row, showing its name and its icon.
 */
package com.quataro.app.miaozhi.view.home

import android.widget.ImageView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.MenuBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MenuListAdp() :
    BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.menu_list_item) {
    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        holder.setText(R.id.tv_name, item.name)
        val imageview = holder.getView<ImageView>(R.id.img_logo)
        // Glide loads the item's icon into the row's ImageView, using the adapter's context.
        Glide.with(context).load(item.icon).into(imageview)
    }
}
