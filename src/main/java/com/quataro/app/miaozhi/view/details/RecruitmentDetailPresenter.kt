/*
 * Presenter for a recruitment detail screen: it runs three network calls, each subscribed through
 * a BaseSubscriber bound to the view, and writes their results straight into that view's widgets.
 * getDatail parses the detail JSON into a CompanyRecruitBean, stores it on the view and binds
 * every field. collectionAction later updates that stored bean's isCollect in place. reportAction,
 * on success, asks the view to reload, which renders the screen again. Because the bean lives on
 * the view, the collection toggle relies on a detail load having already set it; until then the
 * safe call just skips the update.
 */
package com.quataro.app.miaozhi.view.details

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.mapapi.model.LatLng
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
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.CircleImageView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.google.gson.Gson

import java.util.HashMap

class RecruitmentDetailPresenter : BasePresenter<RecruitmentDetailAct>() {
    /**
     * Shows the loading view and sends the report. The dialog is dismissed only on success, so
     * after a failure it stays open with its input for another try.
     */
    fun reportAction(
        id: String,
        categoryId: String,
        reason: String,
        dialog: ShowReportDialog
    ) {
        view.showLoadingView()
        OperationModle.reportInformation(id, categoryId, reason)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.showShort("操作成功")
                    view.hideLoadingView()
                    dialog.dismiss()
                    // Reloads the detail after a successful report so the screen reflects the
                    // server's current state.
                    view.requestDataFromOne()
                }

                override fun onFail(code: Int, msg: String) {
                    // The base failure handling runs first; this override then hides the loading
                    // view and toasts the server message.
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * The map is passed unchanged to the request, so the caller decides which item and action it
     * describes.
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.collectInformation(hashMap)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
                    // The response body is stored as the new collect flag. The icon check here
                    // treats only "0" as not collected, whereas getDatail treats only "1" as
                    // collected. For example, a body of "2" shows the selected icon here but the
                    // normal one after the next load.
                    view.companyRecruitBean?.isCollect = json
                    if ("0" == json) {
                        view.findViewById<ImageView>(R.id.btnCollection)
                            .setImageResource(R.mipmap.ic_collection_normal)
                    } else {
                        view.findViewById<ImageView>(R.id.btnCollection)
                            .setImageResource(R.mipmap.ic_collection_sel)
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
     * Unlike the other two actions, this one shows no loading view, and its onFail has none to
     * hide.
     */
    fun getDatail(
        id: String,
        formType: String
    ) {
        OperationModle.recruitmentDetail(id, formType)
            .subscribe(object : BaseSubscriber(view) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(json: String, msg: String) {
                    // The parsed bean is stored on the view before binding, so later collection
                    // toggles update the same object.
                    val companyRecruitBean = Gson().fromJson(json, CompanyRecruitBean::class.java)
                    view.companyRecruitBean = companyRecruitBean
                    view.findViewById<TextView>(R.id.tv_title).text = companyRecruitBean.title
                    view.findViewById<TextView>(R.id.tv_money).text = companyRecruitBean.reward
                    view.findViewById<TextView>(R.id.tv_address).text = companyRecruitBean.address
                    view.findViewById<TextView>(R.id.tv_time).text = companyRecruitBean.time
                    view.findViewById<TextView>(R.id.tv_post_desc).text =
                        companyRecruitBean.professionDesc

                    // TextUtils.isEmpty is true for both null and "", so either value hides the
                    // chip instead of showing it blank.
                    if (!TextUtils.isEmpty(companyRecruitBean.profession)) {
                        view.findViewById<QMUIRoundButton>(R.id.qmui_position).visibility =
                            View.VISIBLE
                        view.findViewById<QMUIRoundButton>(R.id.qmui_position).text =
                            companyRecruitBean.profession
                    } else {
                        view.findViewById<QMUIRoundButton>(R.id.qmui_position).visibility =
                            View.GONE
                    }

                    if (!TextUtils.isEmpty(companyRecruitBean.type)) {
                        view.findViewById<QMUIRoundButton>(R.id.qmui_type).visibility = View.VISIBLE
                        view.findViewById<QMUIRoundButton>(R.id.qmui_type).text =
                            companyRecruitBean.type
                    } else {
                        view.findViewById<QMUIRoundButton>(R.id.qmui_type).visibility = View.GONE
                    }
                    view.findViewById<TextView>(R.id.tv_mobile).text =
                        "电话：" + companyRecruitBean.contactNum


                    // A null, blank or non-numeric coordinate leaves the map unset; the rest is
                    // still shown.
                    val lat = companyRecruitBean.companyLat?.toDoubleOrNull()
                    val lng = companyRecruitBean.companyLng?.toDoubleOrNull()
                    if (lat != null && lng != null) {
                        view.setPos(
                            LatLng(lat, lng)
                        )
                    }

                    // Runs whether or not setPos was called, so it is still reached when the
                    // coordinates fail to parse.
                    view.init()

                    if (companyRecruitBean.tags != null) {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags)
                            .removeAllViews()
                        for (item in companyRecruitBean.tags!!) {
                            val tagView = AddTagsView(view.baseContext)
                            tagView.setData(item.toString())
                            view.findViewById<LinearLayout>(R.id.ly_add_tags)
                                .addView(tagView)
                        }
                    }
                    // Only an exact "1" shows the selected icon; null or any other value shows the
                    // normal one.
                    if ("1" == companyRecruitBean.isCollect) {
                        view.findViewById<ImageView>(R.id.btnCollection)
                            .setImageResource(R.mipmap.ic_collection_sel)
                    } else {
                        view.findViewById<ImageView>(R.id.btnCollection)
                            .setImageResource(R.mipmap.ic_collection_normal)
                    }
                    GlideUtils.setImage(
                        view.findViewById<CircleImageView>(R.id.img_user_head),
                        companyRecruitBean.avatar
                    )
                    view.findViewById<TextView>(R.id.tv_nickname).text =
                        companyRecruitBean.nickname
                    view.findViewById<TextView>(R.id.tv_company_name).text =
                        companyRecruitBean.companyName
                    // The company description is laid out into its container by CommonUtil, not
                    // assigned as plain text.
                    CommonUtil.handleDetailDescription(
                        companyRecruitBean.companyDesc,
                        view,
                        view.findViewById<LinearLayout>(
                            R.id.ll_introduce_container
                        )
                    )
                    val imagePhone = view.findViewById<ImageView>(R.id.iv_call)
                    // The listener captures this load's bean. Each reload replaces it, so a tap
                    // always dials the most recently loaded contactNum.
                    imagePhone.setOnClickListener(View.OnClickListener {
                        CallMobileUtils.callBroad(
                            view,
                            companyRecruitBean.contactNum
                        )
                    })
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
    }
}
