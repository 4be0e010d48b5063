/*
 * Binds each CommentBean into a clap_comment_item row and supports paged loading through
 * LoadMoreModule. A delete link shows only when isOwn equals 1. Tapping it passes the bind-time
 * position and the bean to the listener given through onDelCommentLis.
 */
package com.quataro.app.miaozhi.view.clap

import android.view.View
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CommentBean
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ClapCommentAdp :
    BaseQuickAdapter<CommentBean, BaseViewHolder>(
        R.layout.clap_comment_item
    ), LoadMoreModule {
    private lateinit var onDeleteCommentLisenter:OnDeleteCommentLisenter //子item的点击事件回调
    /**
     * Call this before any delete tap, because the lateinit field throws if it is read while
     * unset.
     */
    fun onDelCommentLis(onDeleteCommentLisenter:OnDeleteCommentLisenter) {
        this.onDeleteCommentLisenter=onDeleteCommentLisenter
    }
    override fun convert(holder: BaseViewHolder, item: CommentBean) {
        GlideUtils.setImage(holder.getView(R.id.imgHead) as CircleImageView, item.avatar)
        holder.setText(R.id.tvName, item.nickname)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tvContent, item.content)
        val tvDel=holder.getView<TextView>(R.id.tv_del)
        // Both branches set visibility, so a recycled row never keeps a delete link left over from
        // an earlier own comment.
        if(item.isOwn==1) tvDel.visibility=View.VISIBLE else tvDel.visibility=View.GONE
        val position = holder.layoutPosition
        tvDel.setOnClickListener{
            onDeleteCommentLisenter.onDeleteAction(position, item)
        }
    }
    interface OnDeleteCommentLisenter{
        fun onDeleteAction(pos:Int, item:CommentBean)
    }
}
