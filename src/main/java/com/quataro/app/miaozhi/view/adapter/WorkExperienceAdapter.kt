/*
 * Binds each WorkExperienceBean to one row. Company, job and responsibilities go straight into
 * their text views.
 */
package com.quataro.app.miaozhi.view.adapter

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.WorkExperienceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkExperienceAdapter  :
    BaseQuickAdapter<WorkExperienceBean, BaseViewHolder>(R.layout.item_work_experince) {
    override fun convert(holder: BaseViewHolder, item: WorkExperienceBean) {
        holder.setText(R.id.tv_company, item.companyName)
        holder.setText(R.id.tv_gagn, item.job)
        // The time range is a single string: the start time, a separator character, then the end
        // time, with neither value formatted.
        holder.setText(R.id.tv_time, item.startTime + "至" + item.endTime)
        holder.setText(R.id.tv_opt, item.responsibilities)
    }
}
