/*
 * Binds each MenuBean to a publish_menu_list_item row, setting its name text and loading its icon
 * with Glide into the row's image view.
 */
package com.quataro.app.miaozhi.view.publish

import android.widget.ImageView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.MenuBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PublishMenuListAdp :
    BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.publish_menu_list_item) {

    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        holder.setText(R.id.child_name_tv, item.name)
        val menuIconImg = holder.getView<ImageView>(R.id.service_icon_img)
        // Glide loads into the reused row image, so a recycled row gets the new item's icon.
        Glide.with(context)
            .load(item.icon)
            .into(menuIconImg)
    }
}
