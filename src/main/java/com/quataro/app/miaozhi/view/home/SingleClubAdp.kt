/*
 * Binds CompanyRecruitBean rows into a layout chosen by the caller, with LoadMoreModule enabling
 * paged loading. The mType value decides what gets bound: only "find" fills any views, while
 * "single" and every other value leave the row as it is inflated. A "find" row shows a title, an
 * avatar, a nickname and a three-column grid of images.
 */
package com.quataro.app.miaozhi.view.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.view.clap.PicAdapter
import com.quataro.app.miaozhi.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SingleClubAdp(layoutId: Int, private val mType: String) :
    BaseQuickAdapter<CompanyRecruitBean, BaseViewHolder>(layoutId), LoadMoreModule {
    override fun convert(
        holder: BaseViewHolder,
        item: CompanyRecruitBean
    ) {
        if ("single" == mType) {

        } else if ("find" == mType) {
            holder.setText(R.id.post_title, item.title)
            GlideUtils.setImage(holder.getView<CircleImageView>(R.id.user_head), item.avatar)
            holder.setText(R.id.user_name, item.nickname)
            val picRecyclerview: RecyclerView = holder.getView<RecyclerView>(R.id.picRecyclerview)
            // A new grid layout manager and PicAdapter are set on every bind. A recycled row
            // therefore always shows only this item's images, never those of the row it last
            // displayed.
            picRecyclerview.layoutManager = GridLayoutManager(context, 3)

            val mPicAdapter = PicAdapter()
            // 复用的item只添加一次分割线
            if (picRecyclerview.itemDecorationCount == 0) {
                // Without the count check, each rebind of a recycled row would add one more
                // divider decoration, so the spacing between images would keep growing.
                picRecyclerview.addItemDecoration(
                    GridItemDecoration.Builder(context)
                        .setHorizontalSpan(R.dimen.recycler_divide)
                        .setVerticalSpan(R.dimen.recycler_divide)
                        .setShowLastLine(false)
                        .build()
                )
            }
            picRecyclerview.adapter = mPicAdapter
            mPicAdapter.setList(item.img)
            // Both views are hidden on every "find" row.
            holder.setVisible(R.id.tv_look_more, false)
            holder.setVisible(R.id.view_port, false);
        } else {

        }
    }
}
