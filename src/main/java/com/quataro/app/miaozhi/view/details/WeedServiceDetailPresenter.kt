/*
 * Runs the network calls for the detail screen and writes their results straight into the
 * activity's views and its companyRecruitBean field. Each call subscribes through a BaseSubscriber
 * bound to the activity. The collect and report calls show a loading view and hide it in both
 * their success and failure callbacks; the detail fetch shows none. getDatail parses the reply
 * into a CompanyRecruitBean and fills the banner, collect icon, texts, tag and contact handlers.
 * After a successful report, reportAction calls back into the activity to run getDatail again.
 */
package com.quataro.app.miaozhi.view.details

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.google.gson.Gson
import com.to.aboomy.pager2banner.Banner
import com.quataro.app.miaozhi.entity.CompanyRecruitBean

class WeedServiceDetailPresenter : BasePresenter<WeedServiceDetailAct>() {

    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(
            view
        ) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // The reply carries the new collect state: "0" shows the normal icon and any other
                // value the selected one, while getDatail treats only "1" as selected.
                if ("0" == json) {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                }

                // Stored so the next collect tap sends this reply back as the current state.
                view.companyRecruitBean?.isCollect = json
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun reportAction(id: String, categoryId: String, reason: String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle.reportInformation(id, categoryId, reason).subscribe(object : BaseSubscriber(
            view
        ) {
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
                // The dialog is closed only on success, so a failed report leaves it open with its
                // text for another try.
                dialog.dismiss()
                view.requestDataFromOne()
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * form_type is passed unchanged to recruitmentDetail.
     */
    fun getDatail(id: String, form_type: String) {
        OperationModle.recruitmentDetail(id, form_type).subscribe(object : BaseSubscriber(
            view
        ) {
            override fun onSuccess(json: String, msg: String) {
                val gson = Gson()
                val bean =
                    gson.fromJson(json, CompanyRecruitBean::class.java)

                // Replaces the intent copy, so later collect and report calls use the server's id,
                // categoryId and isCollect.
                view.companyRecruitBean = bean

                CommonUtil.fillBanner(view, view.findViewById<Banner>(R.id.viewpager), "", bean.img, bean.imgs)

                if ("1" == bean.isCollect) {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                }

                // Falls back to companyName when title is null or empty.
                view.findViewById<TextView>(R.id.tv_title_weed).text =
                    if (TextUtils.isEmpty(bean.title)) bean.companyName else bean.title

                view.findViewById<TextView>(R.id.tv_address_weed).text = bean.address


                val description = bean.description
                val ll_introduce = view.findViewById<LinearLayout>(R.id.ll_introduce)
                CommonUtil.handleDetailDescription(description, view, ll_introduce)


                // The list holds only bean.name, so at most one tag view is added, and the row is
                // hidden when name is empty.
                val tags: MutableList<String?> = ArrayList()
                tags.add(bean.name)
                // 添加标签
                if (!TextUtils.isEmpty(bean.name)) {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility = View.VISIBLE
                    // 防止重复显示
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                    for (tag in tags) {
                        val addTagsView = AddTagsView(view)
                        addTagsView.setData(tag)
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(addTagsView)
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility = View.GONE
                }

                view.findViewById<TextView>(R.id.tv_time).text = bean.time

                val sb = StringBuilder()
                if (!TextUtils.isEmpty(bean.contactName)) {
                    sb.append(bean.contactName)
                    sb.append("  ")
                }

                // Starts from contactNum and is overridden by phone when that is non-empty; for
                // example, contactName "A", contactNum "123" and phone "456" show "A  456", and
                // with both numbers empty the text is just "A  ".
                var phone: String? = ""
                if (!TextUtils.isEmpty(bean.contactNum)) {
                    phone = bean.contactNum
                }
                if (!TextUtils.isEmpty(bean.phone)) {
                    phone = bean.phone
                }

                if (!TextUtils.isEmpty(phone)) {
                    sb.append(phone)
                }

                view.findViewById<TextView>(R.id.tv_information).text = sb.toString()
                // The listener captures the chosen phone, which may still be the empty string.
                view.findViewById<ImageView>(R.id.iv_call) .setOnClickListener {
                    CallMobileUtils.callBroad(view, phone)
                }

                view.findViewById<TextView>(R.id.tv_weixin_number).text =
                    "微信号：" + bean.wechatNum

                view.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
                    // Reads wechatNum from this reply's bean when tapped, not from the activity's
                    // field.
                    val copyStr = bean.wechatNum
                    if (!TextUtils.isEmpty(copyStr)) {
                        CommonUtil.copyClipBoard(view, copyStr)
                        ToastUtil.showShort("复制微信号到剪切板")
                    } else {
                        ToastUtil.showShort("微信号为空")
                    }
                }

                view.findViewById<TextView>(R.id.btnImContract) .setOnClickListener { CommonUtil.toChat(view, bean) }
            }

            // No loading view was shown for this call, so on failure only the message is shown.
            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }
}
