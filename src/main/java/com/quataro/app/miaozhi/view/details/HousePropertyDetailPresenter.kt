/*
 * Runs the network calls for the property detail screen and paints each result straight into the
 * activity's views. getDatail parses the detail JSON into CompanyRecruitBean and stores it on the
 * activity. It then fills the banner, collect icon, contact, price block, attribute rows, tags,
 * description and chat button. collectionAction and reportAction show a loading view, and both
 * their success and failure paths hide it. reportAction refreshes the screen by calling back into
 * the activity's requestDataFromOne, which runs getDatail again.
 */
package com.quataro.app.miaozhi.view.details

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.google.gson.Gson
import com.to.aboomy.pager2banner.Banner

class HousePropertyDetailPresenter : BasePresenter<HousePropertyDetailAct>() {
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        // The success result is the new collect state: "0" shows the normal icon, and any other
        // value shows the selected icon.
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(result: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                if (result == "0") {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                }
                // Saved so that the activity's next collect tap sends this state rather than the
                // stale one.
                view.companyRecruitBean?.isCollect = result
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
        // On success it dismisses the dialog and reloads the detail, so the screen reflects server
        // state after the report.
        OperationModle.reportInformation(id, categoryId,reason).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(result: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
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
     * Shows no loading view. On failure it only toasts, so any content painted earlier stays on
     * screen.
     */
    fun getDatail(id: String,form_type: String) {
        OperationModle.recruitmentDetail(id,form_type).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(result: String, msg: String) {
                val bean = Gson().fromJson(result, CompanyRecruitBean::class.java)
                // Replaces the activity's bean, so later collect and report calls use the ids and
                // collect state from this response.
                view.companyRecruitBean = bean
                // 填充banner图片
                CommonUtil.fillBanner(
                    view,
                    view.findViewById<Banner>(R.id.viewpager),
                    "",bean.img,bean.imgs)
                //初始化收藏
                if ("1" == bean.isCollect) {
                    // Only "1" counts as collected here, while collectionAction treats every
                    // result except "0" as collected.
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                }
                CommonUtil.fillBaseContact(view,bean.contactName,bean.contactNum,bean.phone,
                    view.findViewById<TextView>(R.id.tv_information),
                    view.findViewById<ImageView>(R.id.iv_call))
                val tv_title = view.findViewById<TextView>(R.id.tv_title)
                val tv_location = view.findViewById<TextView>(R.id.tv_location)
                val tv_money = view.findViewById<TextView>(R.id.tv_money)
                // The title falls back to companyName when title is empty.
                tv_title.text = if (TextUtils.isEmpty(bean.title)) bean.companyName else bean.title
                tv_location.text = bean.address
                // Precedence is price, then transfer, then rent. For example, with price empty,
                // transfer "5000" and rent "2000", tv_money shows the transfer label with 5000 and
                // tv_rent shows the rent label with 2000. tv_rent's visibility changes only in the
                // transfer branch. If all three are empty, tv_money keeps whatever text it already
                // had.
                if (!TextUtils.isEmpty(bean.price)){
                    tv_money.text = bean.price
                }else if (!TextUtils.isEmpty(bean.transfer)){
                    tv_money.text = "转让费:"+bean.transfer
                    if (!TextUtils.isEmpty(bean.rent)){
                        view.findViewById<TextView>(R.id.tv_rent).text = "租金:"+bean.rent
                        view.findViewById<TextView>(R.id.tv_rent).visibility = View.VISIBLE
                    }else{
                        view.findViewById<TextView>(R.id.tv_rent).visibility = View.GONE
                    }
                }else if (!TextUtils.isEmpty(bean.rent)){
                    tv_money.text = bean.rent
                }
                val tv_area = view.findViewById<TextView>(R.id.tv_area)
                // The unit is appended even when area is empty; in that case the ll_area row is
                // hidden further down.
                tv_area.text = bean.area + "㎡"
                val tv_huxing = view.findViewById<TextView>(R.id.tv_huxing)
                tv_huxing.text = bean.unitType
                val tv_chaoxiang = view.findViewById<TextView>(R.id.tv_chaoxiang)
                tv_chaoxiang.text = bean.toward
                val tv_louceng = view.findViewById<TextView>(R.id.tv_louceng)
                tv_louceng.text = bean.floor
                val tv_zhaungxiu = view.findViewById<TextView>(R.id.tv_zhuangxiu)
                tv_zhaungxiu.text = bean.furnish
                val tv_build_time = view.findViewById<TextView>(R.id.tv_build_time)
                tv_build_time.text = bean.completionTime
                val tv_dianti = view.findViewById<TextView>(R.id.tv_dianti)
                tv_dianti.text = bean.elevator
                val tv_business = view.findViewById<TextView>(R.id.tv_business)
                tv_business.text = bean.industry
                view.findViewById<TextView>(R.id.tv_jiegou).text = bean.structure
                val ll_jiegou = view.findViewById<LinearLayout>(R.id.ll_jiegou)
                // Each attribute row is hidden when its source field is empty, while the text
                // above is set regardless.
                ll_jiegou.visibility = if (!TextUtils.isEmpty(bean.structure)) View.VISIBLE else View.GONE
                val ll_area = view.findViewById<LinearLayout>(R.id.ll_area)
                ll_area.visibility = if (!TextUtils.isEmpty(bean.area)) View.VISIBLE else View.GONE
                val ll_huxing = view.findViewById<LinearLayout>(R.id.ll_huxing)
                ll_huxing.visibility = if (!TextUtils.isEmpty(bean.unitType)) View.VISIBLE else View.GONE
                val ll_chaoxiang = view.findViewById<LinearLayout>(R.id.ll_chaoxiang)
                ll_chaoxiang.visibility = if (!TextUtils.isEmpty(bean.toward)) View.VISIBLE else View.GONE
                val ll_louceng = view.findViewById<LinearLayout>(R.id.ll_louceng)
                ll_louceng.visibility = if (!TextUtils.isEmpty(bean.floor)) View.VISIBLE else View.GONE
                val ll_zhaungxiu = view.findViewById<LinearLayout>(R.id.ll_zhaungxiu)
                ll_zhaungxiu.visibility = if (!TextUtils.isEmpty(bean.furnish)) View.VISIBLE else View.GONE
                val ll_build_time = view.findViewById<LinearLayout>(R.id.ll_build_time)
                ll_build_time.visibility = if (!TextUtils.isEmpty(bean.completionTime)) View.VISIBLE else View.GONE

                val ll_dianti = view.findViewById<LinearLayout>(R.id.ll_dianti)
                ll_dianti.visibility = if (!TextUtils.isEmpty(bean.elevator)) View.VISIBLE else View.GONE
                val ll_business = view.findViewById<LinearLayout>(R.id.ll_business)
                ll_business.visibility = if (!TextUtils.isEmpty(bean.industry)) View.VISIBLE else View.GONE

                // 标签
                val tags = ArrayList<String?>()
                // The tag order is the type first, then each highlight. For example, type "A" with
                // highlights ["x","y"] gives the three tags A, x, y.
                if (!TextUtils.isEmpty(bean.type)) {
                    tags.add(bean.type)
                }
                if(bean.highlights==null)else{
                    // highlights has a loose type. A String value is skipped; any other non-null
                    // value is cast to a collection of strings and appended.
                    if (bean.highlights !is String) {
                        LogUtil.e("----bean.highlights---" + bean.highlights)
                        tags.addAll(bean.highlights as Collection<String>)
                    }
                }
                if (tags.size > 0) {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags_house).visibility = View.VISIBLE
                    // The old tags are cleared before new ones are added, so a reload after a
                    // report does not duplicate them.
                    view.findViewById<LinearLayout>(R.id.ly_add_tags_house)
                        .removeAllViews()
                    for (tag in tags) {
                        val csAddTagsView = AddTagsView(view)
                        csAddTagsView.setData(tag)
                        view.findViewById<LinearLayout>(R.id.ly_add_tags_house).addView(
                            csAddTagsView
                        )
                    }
                } else {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags_house).visibility = View.GONE
                }

                // 处理详情描述
                val mIntroduce = bean.description
                // CommonUtil renders the description into the ll_introduce container.
                CommonUtil.handleDetailDescription(mIntroduce, view, view.findViewById<LinearLayout>(R.id.ll_introduce))
                val btnImContract = view.findViewById<TextView>(R.id.btnImContract)
                // The listener captures this response's bean. It is set again on every reload, so
                // chat always uses the latest data.
                btnImContract.setOnClickListener { v: View? ->
                    CommonUtil.toChat(
                        view,bean
                    )
                }
            }

            // Unlike the other two calls, there is no loading view to hide here.
            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })}
}
