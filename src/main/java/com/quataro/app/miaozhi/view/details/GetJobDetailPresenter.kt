/*
 * Loads and shows a job-hunting detail and runs the collect and report requests for
 * GetJobDetailAct, writing results straight into the activity's views. getDatail picks one of two
 * OperationModle endpoints by freeLook, and both success paths go through fillData. fillData
 * parses the JSON into a CompanyRecruitBean, stores it on the view, and fills the fields, tags,
 * experience list and button handlers. collectionAction and reportAction show a loading view
 * before their request and hide it in both callbacks. A successful report also closes the dialog
 * and reloads the detail with the activity's freeLook.
 */
package com.quataro.app.miaozhi.view.details

import android.text.TextUtils
import android.view.View

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.adapter.WorkExperienceAdapter
import com.quataro.app.miaozhi.widget.AddTagsView
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.android.synthetic.main.layout_get_job_details.*


class GetJobDetailPresenter : BasePresenter<GetJobDetailAct>() {
    // The map comes from the activity with the keys id, isCollect and categoryId.
    fun collectionAction(hashMap: HashMap<String, Any>) {
        //招聘收藏
        view.showLoadingView()
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // The reply body is the new state: "0" shows the normal icon and any other value
                // the selected one. It is saved back so the next tap sends it.
                if (json.equals("0")) {
                    view.btnCollection.setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.btnCollection.setImageResource(R.mipmap.ic_collection_sel)
                }
                view.companyRecruitBean?.isCollect = json
            }

            override fun onFail(code: Int, msg: String?) {
                // super.onFail runs first, then the loading view is hidden and the server message
                // is shown.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun reportAction(id: String, categoryId: String, reason: String, dialog: ShowReportDialog) {
        //猎聘举报
        view.showLoadingView()
        OperationModle.reportInformation(id, categoryId, reason).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
                dialog.dismiss()
                // Reloading replaces companyRecruitBean and refills the whole screen.
                view.requestDataFromOne(view.freeLook)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    // Unlike the two actions, this shows no loading view, and failures only show a toast.
    // form_type is sent only on the second path, since the view-count endpoint takes just the id.
    fun getDatail(id: String, form_type: String, freeLook: Int) {
        // freeLook == 1 loads the detail through the view-count endpoint
        if (1 == freeLook) {
            OperationModle.getHuntingDetailByViewNum(id).subscribe(object :BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    fillData(json)
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
            return
        }
        OperationModle.recruitmentDetail(id, form_type).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                fillData(json)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }

    fun fillData(json: String) {
        // The parsed bean replaces the activity's copy, so later collect and report taps use the
        // server's values.
        val res = Gson().fromJson(json, CompanyRecruitBean::class.java)
        view.companyRecruitBean=res
        GlideUtils.setImage(view.img_head, res.avatar)
        view.tv_name.text = res.name
        view.tv_time.text = res.time
        // Traced: sex "M", age "30", education "BA" gives "M | 30岁 | BA". Each empty part is
        // skipped, so with no sex, age "30" alone gives " | 30岁".
        val tag = StringBuilder()
        if (!TextUtils.isEmpty(res.sex)) {
            tag.append(res.sex)
        }
        if (!TextUtils.isEmpty(res.age)) {
            tag.append(" | ").append(res.age).append("岁")
        }
        if (!TextUtils.isEmpty(res.education)) {
            tag.append(" | ").append(res.education)
        }
        view.tvAge.text = tag.toString()
        view.tv_location.text = res.address
        // An empty type hides the label instead of leaving a blank chip.
        if (!TextUtils.isEmpty(res.type)) {
            view.qmui_position.text = res.type
            view.qmui_position.visibility = View.VISIBLE
        } else {
            view.qmui_position.visibility = View.GONE
        }
        view.tv_person_introduce.text = res.description
        view.tv_job.text = res.profession
        view.tv_job_address.text = res.companyAddress
        view.tv_money.text = res.reward
        // The handlers are set again on each load, so they capture the latest res.
        view.btnCallPhone.setOnClickListener {
            CallMobileUtils.callBroad(view,res.contactNum)
        }
        // A new adapter is attached on every load, replacing the previous list.
        val adapter = WorkExperienceAdapter()
        view.recyclerView_exp.adapter = adapter
        adapter.setList(res.experienceList)
        // Old tags are cleared before one AddTagsView is added per skill; a null skill list leaves
        // the previous tags in place.
        res.skill?.let {
            view.ly_add_tags.removeAllViews()
            for (i in it) {
                val addTagsView = AddTagsView(view)
                addTagsView.setData(i)
                view.ly_add_tags.addView(addTagsView)
            }
        }
        // Only "1" shows the selected icon; any other value, including null, shows the normal one.
        if ("1" == res.isCollect) {
            view.btnCollection.setImageResource(R.mipmap.ic_collection_sel)
        } else {
            view.btnCollection.setImageResource(R.mipmap.ic_collection_normal)
        }
        view.btnImContract.setOnClickListener {
            CommonUtil.toChat(view,res)
        }

    }
}
