/*
 * An adapter over CompanyRecruitBean rows with a load-more module. Each row is inflated from the
 * layoutId given at construction, and the layoutType string is kept in mLayoutType.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MutableItemAdp(layoutId: Int, layoutType: String) : BaseQuickAdapter<CompanyRecruitBean, BaseViewHolder>(layoutId), LoadMoreModule {

    private var mLayoutType = ""

    init {
        mLayoutType = layoutType
    }

    override fun convert(holder: BaseViewHolder, item: CompanyRecruitBean) {



    }

}
