/*
 * Binds each EvalueateNotifitionBean into an evaluate_notification_item row as plain text: title,
 * content and createTime. LoadMoreModule supplies the loadMoreModule that the notification
 * presenter drives for paging.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.EvalueateNotifitionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EvalueateNotifitionAdp() :
    BaseQuickAdapter<EvalueateNotifitionBean, BaseViewHolder>(R.layout.evaluate_notification_item),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EvalueateNotifitionBean) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.textContent, item.content)
        holder.setText(R.id.tv_date, item.createTime)
    }

}
