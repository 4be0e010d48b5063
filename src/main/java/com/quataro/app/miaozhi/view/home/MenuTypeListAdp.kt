/*
 * Binds CompanyRecruitBean rows into list cells, and the type string given at construction picks
 * which views get filled. "recruitment" fills the title, reward, a rounded avatar, name, address,
 * tags and a three-column image grid. "hunting" fills the title with the name in parentheses,
 * reward, a sex/age/education line, tags and a circular avatar. Any other type binds nothing.
 * LoadMoreModule gives the adapter the load-more module that the list presenter drives.
 */
package com.quataro.app.miaozhi.view.home

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.view.clap.PicAdapter
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.CircleImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MenuTypeListAdp(layoutId: Int, type:String) : BaseQuickAdapter<CompanyRecruitBean, BaseViewHolder>(layoutId), LoadMoreModule {

    /**
     * Set once from the constructor and matched exactly by when, so a type spelled any other way
     * binds nothing.
     */
    private var mType = ""

    init {
        mType = type
    }

    override fun convert(holder: BaseViewHolder, item: CompanyRecruitBean) {

        // With no matching branch, a recycled cell keeps whatever the last bound item put in it.
        when (mType) {
            "recruitment" -> {
                holder.setText(R.id.tv_title, item.title)
                holder.setText(R.id.tv_price, item.reward)
                GlideUtils.setCornersImage(holder.getView(R.id.user_head), item.avatar, 20)

                holder.setText(R.id.tv_name, item.nickname)
                holder.setText(R.id.tv_distance, item.address)
                val linearLayout = holder.getView<LinearLayout>(R.id.lin_tags)
                // Cells are recycled, so the previous item's tag views must be cleared before this
                // item's are added.
                linearLayout.removeAllViews()
                // Adds one AddTagsView per tag, in place of the previous item's. Null tags add none.
                item.tags?.forEach {
                    val tagsView = AddTagsView(context)
                    tagsView.setData(it)
                    linearLayout.addView(tagsView)
                }

                val picRecycler: RecyclerView = holder.getView(R.id.picRecyclerview)
                // The layout manager is replaced on every bind, always with three columns.
                picRecycler.layoutManager = GridLayoutManager(context, 3)
                // A recycled RecyclerView keeps its decorations, so adding one on every bind would
                // stack the spacing; the count check adds it only once.
                if (picRecycler.itemDecorationCount == 0) picRecycler.addItemDecoration(GridItemDecoration.Builder(context).setHorizontalSpan(R.dimen.recycler_divide).setVerticalSpan(R.dimen.recycler_divide).setShowLastLine(false).build())
                // Each bind builds a fresh PicAdapter, so rows never share an image list.
                val adapter: PicAdapter = PicAdapter()
                picRecycler.adapter = adapter
                adapter.setList(item.img)



            }

            "hunting"->{
                // For example, title "Driver" and name "Wang" show as "Driver(Wang)".
                holder.setText(R.id.tv_title, item.title+"("+item.name+")")
                holder.setText(R.id.tv_price, item.reward)
                // Joins the three values with single spaces.
                holder.setText(R.id.tv_info, item.sex+" "+ item.age+" "+ item.education)
                val linearLayout = holder.getView<LinearLayout>(R.id.lin_tags)
                linearLayout.removeAllViews()
                item.tags?.forEach {
                    val tagsView = AddTagsView(context)
                    tagsView.setData(it)
                    linearLayout.addView(tagsView)
                }
                // The cast requires the hunting layout's user_head to be a CircleImageView, or
                // binding throws.
                GlideUtils.setImage(holder.getView<View>(R.id.user_head) as CircleImageView, item.avatar)
                holder.setText(R.id.tv_name, item.nickname)
                holder.setText(R.id.tv_distance, item.address)
            }

        }


    }


}
