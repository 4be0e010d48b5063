/*
 * Drives the detail screen of LawyerServiceDetailAct. getDatail fetches one record by id and form
 * type, parses it with Gson into a CompanyRecruitBean, and stores it on the activity. It then
 * fills the header, tag row, rich-text description, contact buttons and collection icon from that
 * bean. collectionAction sends a collect or uncollect request; on success it swaps the icon and
 * writes the returned flag back into the stored bean. Both methods reach widgets through
 * view.findViewById, so the activity layout must be inflated before results arrive.
 */
package com.quataro.app.miaozhi.view.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.CircleImageView
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.google.gson.Gson

class LawyerServiceDetailPresenter :
    BasePresenter<LawyerServiceDetailAct>() {

    /**
     * 收藏/取消收藏 1收藏 0取消
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        // The loading view is shown before the request, and both onSuccess and onFail hide it
        // again.
        view.showLoadingView()
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(
            view
        ) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // Only a returned "0" shows the normal icon; any other value shows the selected
                // one.
                if (json == "0") {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                }

                // Keeps the stored bean's flag in step with the icon; if getDatail has not stored
                // a bean yet, only the icon changes.
                view.companyRecruitBean?.let {
                    it.isCollect = json
                }
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * No loading view is shown here; a failure only shows a toast with the message and logs it,
     * leaving the screen unfilled.
     */
    fun getDatail(id: String, form_type: String) {
        OperationModle.recruitmentDetail(id, form_type)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    LogUtil.d("======json====111====" + json)
                    val companyRecruitBean = Gson().fromJson(json, CompanyRecruitBean::class.java)
                    view.companyRecruitBean = companyRecruitBean
                    // A null service list skips the tag row entirely, so its visibility stays as
                    // the layout declares it.
                    companyRecruitBean.service?.let {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility = View.VISIBLE
                        // Clearing first means a second getDatail call replaces the tags instead
                        // of appending to them.
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                        for (tag in it) {
                            var tagView = AddTagsView(view)
                            tagView.setData(tag)
                            view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(tagView)
                        }
                    }

                    // Inside apply, "this" is the parsed bean, so both chat buttons pass the whole
                    // record, and the call button reads contactNum from it.
                    companyRecruitBean.apply {
                        GlideUtils.setImage(view.findViewById<CircleImageView>(R.id.imgHead), avatar)
                        view.findViewById<TextView>(R.id.tvName).text = name
                        view.findViewById<TextView>(R.id.tv_office).text = office
                        view.findViewById<TextView>(R.id.tv_contact_mobile).text = contactNum
                        view.findViewById<XRichText>(R.id.xRichText).text(description)

                        view.findViewById<ImageView>(R.id.iv_modile).setOnClickListener {
                            CallMobileUtils.callBroad(view, contactNum)
                        }

                        view.findViewById<ImageView>(R.id.iv_chat).setOnClickListener {
                            CommonUtil.toChat(view, this)
                        }

                        view.findViewById<TextView>(R.id.btnImContract).setOnClickListener {

                            CommonUtil.toChat(view, this)

                        }

                        // Here only "1" counts as collected, and anything else, null included,
                        // shows the normal icon. For example, isCollect = null gives
                        // ic_collection_normal.
                        if ("1" == isCollect) {
                            view.findViewById<ImageView>(R.id.btnCollection)
                                .setImageResource(R.mipmap.ic_collection_sel)
                        } else {
                            view.findViewById<ImageView>(R.id.btnCollection)
                                .setImageResource(R.mipmap.ic_collection_normal)
                        }
                    }
                }

                // A failed detail request leaves view.companyRecruitBean as it was before the
                // call.
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    LogUtil.d("======msg========" + msg)
                }
            })
    }

}
