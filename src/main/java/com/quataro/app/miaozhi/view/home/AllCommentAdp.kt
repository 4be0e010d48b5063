/*
 * Binds each InFormationDetailBean comment into all_comment_item with its avatar, nickname,
 * content and time. Implementing LoadMoreModule gives the adapter the loadMoreModule that
 * AllCommentAct and its presenter use for paging.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AllCommentAdp : BaseQuickAdapter<InFormationDetailBean, BaseViewHolder>(R.layout.all_comment_item), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: InFormationDetailBean) {

        // The avatar URL goes to GlideUtils for the imgPic view.
        GlideUtils.setImage(holder.getView<CircleImageView>(R.id.imgPic), item.avatar)

        holder.setText(R.id.tv_userName, item.nickname)
        holder.setText(R.id.tv_commnetContent, item.content)
        holder.setText(R.id.tv_time, item.time)

    }
}
