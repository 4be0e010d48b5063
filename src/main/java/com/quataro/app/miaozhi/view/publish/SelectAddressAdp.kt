/*
 * Shows LocationBean entries through a BaseQuickAdapter, binding each item's address into the
 * select_address_item row.
 */
package com.quataro.app.miaozhi.view.publish

import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.LocationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectAddressAdp : BaseQuickAdapter<LocationBean, BaseViewHolder>
    (R.layout.select_address_item) {


    var mSelectPos = -1


    /**
     * Only the address text is bound, and the coordinates are not shown.
     */
    override fun convert(holder: BaseViewHolder, item: LocationBean) {
        holder.getView<TextView>(R.id.tv_address).text = item.address
    }

}
