/*
 * Supplies banner pages from a list of image URL strings, with one full-size ImageView per page.
 */
package com.quataro.app.miaozhi.view.home

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.util.GlideUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class BannerSimpleAdapter(mDatas: List<String>) : BannerAdapter<String, BannerSimpleAdapter.BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.layoutParams = params
        // Center crop fills the page and trims any overflow instead of leaving empty bands.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: String, position: Int, size: Int) {
        // The corner radius is 15dp converted to pixels, for example 45px on a density-3 screen,
        // and is passed to GlideUtils with the URL.
        GlideUtils.setCornersImage(holder.imageView, data, BannerUtils.dp2px(15F).toInt())
    }

    /**
     * The holder keeps only the ImageView, so onBindView can load into it.
     */
    inner class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(
        imageView
    )
}
