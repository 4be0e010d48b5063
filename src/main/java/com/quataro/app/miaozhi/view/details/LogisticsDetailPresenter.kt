/*
 * Connects LogisticsDetailAct to OperationModle network calls for collecting, reporting and
 * loading a listing's detail. Each call subscribes a BaseSubscriber whose onSuccess receives the
 * reply as a string. Collect and report show the loading view and hide it in both callbacks, while
 * the detail load shows none. getDatail parses the reply into a CompanyRecruitBean, stores it on
 * the activity so later taps use server values, and fills the screen. Its form_type chooses which
 * of the address, logistics and route sections are visible.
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
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundLinearLayout
import com.google.gson.Gson
import com.to.aboomy.pager2banner.Banner

class LogisticsDetailPresenter : BasePresenter<LogisticsDetailAct>() {
    /**
     * 收藏操作
     * @param hashMap
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        // The success reply is the new collect state itself, not a wrapped object.
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // "0" means not collected. Any other reply, not just "1", shows the selected
                // icon.
                if ("0" == json) {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_sel)
                }
                if (view.companyRecruitBean != null) {
                    // Storing the reply means the next tap sends the new state, not the one loaded
                    // with the detail.
                    view.companyRecruitBean!!.isCollect = json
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
     *  举报
     */
    fun reportAction(id: String, categoryId: String, reason: String, dialog: ShowReportDialog) {
        // Hidden again in both onSuccess and onFail, so a failed report does not leave the loading
        // view up.
        view.showLoadingView()
        OperationModle.reportInformation(id, categoryId, reason)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.showShort("操作成功")
                    view.hideLoadingView()
                    // The dialog closes only on success. On failure it stays open with the typed
                    // reason, so the user can retry.
                    dialog?.dismiss()
                    // Reloads the detail through the activity so the screen shows the server's
                    // state after the report.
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
     * 详情
     */
    fun getDatail(id: String, form_type: String) {
        LogUtil.d("======form_type=====$form_type")
        // No loading view is shown for this request, so onFail has nothing to hide.
        OperationModle.recruitmentDetail(id, form_type)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    LogUtil.d("======json===11155=====$json")
                    val bean = Gson().fromJson(json, CompanyRecruitBean::class.java)

                    LogUtil.d("======bean========$bean")
                    // Replaces the bean from the intent. Collect and report taps made after this
                    // read their id, categoryId and isCollect from the reply.
                    view.companyRecruitBean = bean

                    CommonUtil.fillBanner(view,
                        view.findViewById<Banner>(R.id.viewpager),
                        "",
                        bean.img,
                        bean.imgs)
                    // 标题
                    view.findViewById<TextView>(R.id.tv_title).text =
                        if (TextUtils.isEmpty(bean.title)) bean.companyName else bean.title
                    //联系人
                    val stringBuilder = StringBuilder()
                    // Builds "name, two spaces, phone". For example, name N and phone 222 give "N
                    // 222". With no name it is just the phone, and with neither it is empty.
                    if (!TextUtils.isEmpty(bean.contactName)) stringBuilder.append(bean.contactName)
                        .append("  ")
                    // phone takes precedence over contactNum
                    var phone: String? = ""
                    // Example: contactNum 111 and phone 222 give 222, and contactNum 111 with no
                    // phone gives 111. If both are empty, phone stays "" and nothing is appended.
                    if (!TextUtils.isEmpty(bean.contactNum)) {
                        phone = bean.contactNum
                    }
                    if (!TextUtils.isEmpty(bean.phone)) {
                        phone = bean.phone
                    }
                    if (!TextUtils.isEmpty(phone)) stringBuilder.append(phone)
                    view.findViewById<TextView>(R.id.tv_information).text =
                        stringBuilder.toString()
                    // The listener captures the phone resolved above, which may be an empty
                    // string.
                    view.findViewById<ImageView>(R.id.iv_call).setOnClickListener {
                        CallMobileUtils.callBroad(
                            view,
                            phone
                        )
                    }

                    val description = bean.description
                    CommonUtil.handleDetailDescription(
                        description,
                        view,
                        view.findViewById(R.id.ll_content)
                    )

                    //收藏
                    if ("1" == bean.isCollect) {
                        // Here only "1" shows the selected icon. The collect reply handler instead
                        // treats anything except "0" as selected.
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_sel)
                    } else {
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_normal)
                    }

                    // 聊天
                    view.findViewById<TextView>(R.id.btnImContract).setOnClickListener {
                        // Opens chat with the bean parsed from this reply.
                        CommonUtil.toChat(view, bean)
                    }

                    // carType comes first, then advantages in their order. For example, carType
                    // "van" with advantages ["a","b"] gives three tags: van, a, b.
                    val list: MutableList<String> = ArrayList<String>()
                    if (!TextUtils.isEmpty(bean.carType)) {
                        list.add(bean.carType)
                    }
                    if (bean.advantages != null) {
                        list.addAll(bean.advantages)
                    }
                    if (list.isNotEmpty()) {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility = View.VISIBLE
                        // Cleared before adding, because the detail is reloaded after a report and
                        // the tags would otherwise be duplicated.
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                        for (s in list) {
                            val tagView = AddTagsView(view)
                            tagView.setData(s)
                            view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(tagView)
                        }
                    } else {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility = View.GONE
                    }

                    LogUtil.d("-----form_type-----"+form_type)

                    // Uses the activity's form type, not the reply's. A type that matches no
                    // branch leaves these sections as the layout declares them.
                    when (form_type) {
                        "truck" -> {
                            // Truck listings hide the route, address and logistics sections.
                            view.findViewById<QMUIRoundLinearLayout>(R.id.ll_qmui_from_to).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_adress).visibility = View.GONE
                            view.findViewById<LinearLayout>(R.id.ll_wuliu).visibility = View.GONE
                        }
                        "expressDelivery" -> {
                            // Express delivery shows only the address line.
                            view.findViewById<QMUIRoundLinearLayout>(R.id.ll_qmui_from_to).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_adress).visibility = View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.ll_wuliu).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_adress).text = bean.address
                        }
                        "logistics" -> {
                            // Logistics shows the address plus the logistics block with
                            // destination and transit place.
                            view.findViewById<QMUIRoundLinearLayout>(R.id.ll_qmui_from_to).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_adress).visibility = View.VISIBLE
                            view.findViewById<LinearLayout>(R.id.ll_wuliu).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_adress).text = bean.address
                            view.findViewById<TextView>(R.id.tv_zhida).text = bean.destination
                            view.findViewById<TextView>(R.id.tv_zhongzhuan).text = bean.transitPlace
                        }
                        "hitchhiker" -> {
                            // Hitchhiker swaps the contact container background and shows the
                            // start and end places instead of an address.
                            view.findViewById<LinearLayout>(R.id.ll_base_contact_container).setBackgroundResource(R.drawable.shap_base_contact_half_radio)
                            view.findViewById<QMUIRoundLinearLayout>(R.id.ll_qmui_from_to).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_adress).visibility = View.GONE
                            view.findViewById<LinearLayout>(R.id.ll_wuliu).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_start_place).text = bean.startPlace
                            view.findViewById<TextView>(R.id.tv_end_place).text = bean.endPlace
                        }
                    }
                }

                // Failure only toasts the message. The screen keeps whatever state it already had.
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    LogUtil.d("======msg========$msg")
                }
            })
    }


}
