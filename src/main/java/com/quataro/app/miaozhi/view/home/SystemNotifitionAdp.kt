/*
 * Binds each SystemNotificationBean to a row showing its time and content. A right-arrow icon is
 * added after the content only when both informationId and formType are non-empty, which matches
 * the rows the activity makes clickable. Implementing LoadMoreModule provides the loadMoreModule
 * that the presenter and activity use for paging.
 */
package com.quataro.app.miaozhi.view.home

import android.text.TextUtils
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.SystemNotificationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SystemNotifitionAdp : BaseQuickAdapter<SystemNotificationBean, BaseViewHolder>(R.layout.system_notification_item), LoadMoreModule  {

    override fun convert(holder: BaseViewHolder, item: SystemNotificationBean) {

        holder.setText(com.hyphenate.easeui.R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_content, item.content)

        val mTextView = holder.getView<TextView>(R.id.tv_content)
        val drawable = mTextView.resources.getDrawable(R.mipmap.ic_right)
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set to the
        // intrinsic size or the icon takes no space.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        val informationId = item.informationId
        val formType = item.formType

        if (!TextUtils.isEmpty(informationId) && !TextUtils.isEmpty(formType)){
            mTextView.setCompoundDrawables(null,null,drawable,null)
        }else{
            // Rows are recycled, so the arrow must be cleared explicitly or a previous item's icon
            // would remain.
            mTextView.setCompoundDrawables(null,null,null,null)
        }


    }
}
