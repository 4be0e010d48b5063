/*
 * Binds each ClapBean post into a clap_item row with avatar, name, time, comment count, text and a
 * three-column image grid, and supports paged loading through LoadMoreModule. Tapping an image
 * opens the post's full picture list at that index, using the fragment's activity. Reply, collect
 * and report taps pass the row position and bean to the listener set through onItemActionLis.
 */
package com.quataro.app.miaozhi.view.clap

import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.ClapBean
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ClapAdp(clapFragment: ClapFragment) :
    BaseQuickAdapter<ClapBean, BaseViewHolder>(R.layout.clap_item),
    LoadMoreModule {
    /**
     * Kept only so an image tap can reach the hosting activity.
     */
    private var frag: ClapFragment? = clapFragment
    private lateinit var onItemActionLisenter:onItemActionLisenter //子item的点击事件回调
    /**
     * Call this before any reply, collect or report tap, because the lateinit field throws if it
     * is read while unset.
     */
    fun onItemActionLis(onItemActionLisenter:onItemActionLisenter) {
        this.onItemActionLisenter=onItemActionLisenter
    }
    override fun convert(holder: BaseViewHolder, item: ClapBean) {
        GlideUtils.setCornersImage(holder.getView(R.id.imgHead), item.avatar,15)
        holder.setText(R.id.tvName, item.nickName)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_comment_count, item.commentNum.toString()+"评论")
        holder.setText(R.id.tvContent, item.title)
        val picRecyclerview = holder.getView<RecyclerView>(R.id.picRecyclerview)
        // A new three-column layout manager and a new PicAdapter are set on every bind, so a
        // recycled row keeps no pictures from its previous post.
        picRecyclerview.layoutManager = GridLayoutManager(context, 3)
        // 复用的item只添加一次分割线
        if (picRecyclerview.itemDecorationCount == 0) {
            picRecyclerview.addItemDecoration(
                GridItemDecoration.Builder(context)
                    .setHorizontalSpan(R.dimen.recycler_divide)
                    .setVerticalSpan(R.dimen.recycler_divide)
                    .setShowLastLine(false)
                    .build()
            )
        }
        val picAdapter = PicAdapter()
        picRecyclerview.adapter = picAdapter
        picAdapter.setList(item.img)
        picAdapter.setOnItemClickListener { adapter, view, position -> //大图查看
            CommonUtil.openBigPic(frag?.activity as AppCompatActivity, item.img, position)
        }

        // This is read once at bind time, and the click handlers below report this value.
        val position = holder.layoutPosition
        val btnReport:ImageView = holder.getView(R.id.btnReport)
        //收藏状态
        val btnCollect:ImageView = holder.getView(R.id.img_collection)
        // Only the string "0" shows the unfilled icon. Any other value shows the selected one.
        if ("0"==item.isCollect) {
            btnCollect.setImageResource(R.mipmap.ic_collection_normal)
        } else {
            btnCollect.setImageResource(R.mipmap.ic_collection_sel)
        }
        val reply: ImageView = holder.getView(R.id.btn_send)
        // Posts marked "1" as the user's own hide collect and report. Both branches set visibility
        // because recycled views keep the previous row's state.
        if("1" == item.isOwn){
            btnCollect.visibility = View.GONE
            btnReport.visibility = View.GONE
        }
        else{
            btnCollect.visibility = View.VISIBLE
            btnReport.visibility = View.VISIBLE
        }
        //回复
        reply.setOnClickListener { view ->
            onItemActionLisenter.onSendAction(position,item)
        }
        //收藏
        btnCollect.setOnClickListener { view ->
            onItemActionLisenter.onCollectionAction(position,item)
        } //举报
        btnReport.setOnClickListener { view ->
            onItemActionLisenter.onReportAction(position,item)
        }
    }
}
