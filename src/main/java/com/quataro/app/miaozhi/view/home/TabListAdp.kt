/*
 * Binds the string labels of a tab strip. The tab whose layout position equals mSelectPosition
 * gets the highlight text color and a colored underline. Every other tab gets gray text and a
 * transparent underline.
 */
package com.quataro.app.miaozhi.view.home

import android.view.View
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.util.ColorUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TabListAdp : BaseQuickAdapter<String, BaseViewHolder>(R.layout.home_tab_item){

    /**
     * This defaults to the first tab. Changing it does not redraw anything by itself; rows pick up
     * the new value only when they are bound again.
     */
    var mSelectPosition = 0
    override fun convert(holder: BaseViewHolder, item: String) {

        val mTvTab = holder.getView<TextView>(R.id.tv_tab)
        mTvTab.text = item
        val tabLine = holder.getView<View>(R.id.tab_line)

        // The highlight is decided again on every bind, so recycled rows never keep a stale
        // selected style.
        if (holder.layoutPosition == mSelectPosition){
            mTvTab.setTextColor(ColorUtil.getMyColor(context, R.color.color_menu))
            tabLine.setBackgroundColor(ColorUtil.getMyColor(context, R.color.color_1a5))
        }else{
            mTvTab.setTextColor(ColorUtil.getMyColor(context, R.color.color_66))
            tabLine.setBackgroundColor(ColorUtil.getMyColor(context, R.color.transparent))
        }


    }
}
