/*
 * Binds each MyDynamicBean to a my_dynamic_item row: the avatar with rounded corners, title, time,
 * content, a nested image grid driven by a fresh PicAdapter, and a collect icon picked from
 * isCollect. The type passed in decides which of two button containers the row shows. Taps on the
 * button ids registered in init go to the host's item-child-click listener rather than the row
 * click. LoadMoreModule gives the adapter the loadMoreModule the fragment and presenter use for
 * paging.
 */
package com.quataro.app.miaozhi.view.mine

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.MyDynamicBean
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.view.clap.PicAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

/**
 * myDynamicAct is only used as the context for opening the full-size picture viewer; type is fixed
 * for the adapter's lifetime and read on every bind.
 */
class MyDynamicAdp(
    private var myDynamicAct: RxAppCompatActivity,
    private var type: Int
) :
    BaseQuickAdapter<MyDynamicBean, BaseViewHolder>(R.layout.my_dynamic_item), LoadMoreModule {
    /**
     * Runs for every bound row, recycled ones included, so each view state here is set in both
     * branches to overwrite whatever the previous item left.
     */
    override fun convert(
        holder: BaseViewHolder,
        item: MyDynamicBean
    ) {
        val collectBtn = holder.getView<ImageView>(R.id.btn_collect)
        val avaterImage = holder.getView<ImageView>(R.id.icon)
        GlideUtils.setCornersImage(avaterImage, item.avatar, 20)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_time, item.time)
        holder.setText(R.id.tv_desc, item.content)
        val mRecyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        //图片分割线，复用的行只加一次
        if (mRecyclerView.itemDecorationCount == 0) mRecyclerView.addItemDecoration(
            GridItemDecoration.Builder(mRecyclerView.context)
                .setHorizontalSpan(R.dimen.recycler_divide)
                .setVerticalSpan(R.dimen.recycler_divide)
                .setShowLastLine(false)
                .build()
        )
        // A new PicAdapter on every bind replaces the one a recycled row held, so images from an
        // earlier item cannot linger in the grid.
        val picAdapter = PicAdapter()
        mRecyclerView.adapter = picAdapter
        picAdapter.setList(item.img)
        // The listener captures this row's item, so position indexes this item's own img list;
        // when img is null the tap does nothing.
        picAdapter.setOnItemClickListener { adapter, view, position ->
            item.img?.let { CommonUtil.openBigPic(myDynamicAct, it, position) }
        }
        // 0是没有收藏，其余是收藏了的
        if ("0" == item.isCollect) {
            collectBtn.setImageResource(R.mipmap.ic_collection_normal)
        } else {
            collectBtn.setImageResource(R.mipmap.ic_collection_sel)
        }

        // Only type 0 shows rl_normal_container; any other value, such as the 1 the fragment
        // passes, shows ll_like_container.
        if (type == 0) {
            holder.getView<RelativeLayout>(R.id.rl_normal_container).visibility =
                View.VISIBLE
            holder.getView<LinearLayout>(R.id.ll_like_container).visibility =
                View.GONE
        } else {
            holder.getView<RelativeLayout>(R.id.rl_normal_container).visibility =
                View.GONE
            holder.getView<LinearLayout>(R.id.ll_like_container).visibility =
                View.VISIBLE
        }


    }

    /**
     * Views listed here must exist in my_dynamic_item; their clicks reach
     * setOnItemChildClickListener with the row position.
     */
    init {// 多种点击事件
        addChildClickViewIds(
            R.id.btn_send, R.id.btn_delete,
            R.id.btn_collect, R.id.btn_send_2,
            R.id.btn_us
        )
    }
}
