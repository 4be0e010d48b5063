/*
 * Runs the network calls for EatAndPlayDetailAct and writes the results straight into its views.
 * getDatail parses the response into a CompanyRecruitBean, stores it on the activity, and shows or
 * hides each section depending on which fields are empty. collectionAction swaps the collection
 * icon and records the returned state in the bean. reportAction dismisses the report dialog and
 * calls back into the activity, which runs getDatail again, so every view is refilled from the
 * server. The loading view is shown only for collection and report, and hidden on both success and
 * failure.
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
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundLinearLayout
import com.google.gson.Gson

class EatAndPlayDetailPresenter : BasePresenter<EatAndPlayDetailAct>() {


    fun collectionAction(hashMap: HashMap<String, Any>) {

        view.showLoadingView()
        OperationModle.collectInformation(hashMap).subscribe(object :    BaseSubscriber(view){

            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // The returned string is the new state. "0" shows the normal icon and any other
                // value shows the selected icon.
                if (json == "0") {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection)
                        .setImageResource(R.mipmap.ic_collection_sel)
                }
                // Keeps the bean in step with the icon, so the activity's next tap sends the
                // current state.
                view.companyRecruitBean?.let { it.isCollect = json }
            }

            override fun onFail(code: Int, msg: String?) {
                // Runs the base failure handling first, then hides the loading view and shows the
                // server message.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun reportAction(id: String, categoryId: String, reason: String, dialog: ShowReportDialog) {

        view.showLoadingView()
        OperationModle.reportInformation(id, categoryId, reason).subscribe(object :    BaseSubscriber(view){

            override fun onSuccess(json: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
                // The dialog is dismissed before the reload, and requestDataFromOne then refetches
                // and redraws the whole screen.
                dialog.dismiss()
                view.requestDataFromOne()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun getDatail(id: String,form_type: String) {

        OperationModle.recruitmentDetail(id, form_type)
            .subscribe(object : BaseSubscriber(view){
                override fun onSuccess(json: String, msg: String) {
                    // The parsed bean replaces the activity's bean, so later button clicks use the
                    // server's values, including isCollect and categoryId.
                    val mBean = Gson().fromJson(json, CompanyRecruitBean::class.java)
                    view.companyRecruitBean = mBean
                    CommonUtil.fillBanner(view,view.findViewById(R.id.viewpager),"",mBean.img,mBean.imgs)
                    // Falls back to companyName when title is empty.
                    view.findViewById<TextView>(R.id.tv_title_eat).setText(if (TextUtils.isEmpty(mBean.title))mBean.companyName else mBean.title)

                    if (!TextUtils.isEmpty(mBean.price)){
                        view.findViewById<TextView>(R.id.tv_price).visibility =View.VISIBLE
                        // Prefixes the currency sign, e.g. a price of "25" shows as "￥25".
                        view.findViewById<TextView>(R.id.tv_price).text ="￥"+mBean.price
                    }else{
                        view.findViewById<TextView>(R.id.tv_price).visibility =View.GONE
                    }

                    if (!TextUtils.isEmpty(mBean.time)){
                        // For the "travel" form type the time row is hidden even when a time is
                        // present.
                        if ("travel"==form_type){
                            view.findViewById<TextView>(R.id.tv_time).visibility =View.GONE
                        }else{
                            view.findViewById<TextView>(R.id.tv_time).visibility =View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_time).text =mBean.time
                        }
                    }else{
                        view.findViewById<TextView>(R.id.tv_time).visibility =View.GONE
                    }
                    if (!TextUtils.isEmpty(mBean.precautions)){
                        view.findViewById<LinearLayout>(R.id.ll_remark).visibility =View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_remak).text =mBean.precautions
                    }else{
                        view.findViewById<LinearLayout>(R.id.ll_remark).visibility =View.GONE
                    }

                    CommonUtil.fillBaseContact(view,mBean.contactName,mBean.contactNum,mBean.phone, view.findViewById(R.id.tv_information), view.findViewById(R.id.iv_call))

                    if (!TextUtils.isEmpty(mBean.address)){
                        view.findViewById<TextView>(R.id.tv_address).visibility =View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_address).text =mBean.address

                    }else{
                        view.findViewById<TextView>(R.id.tv_address).visibility =View.GONE
                    }

                    // Builds the chips in this order: name, then every entry of tags, then num
                    // followed by "人". For example, name "A", tags ["x","y"] and num "4" give the
                    // chips A, x, y and 4人.
                    val tags =ArrayList<String>()
                    if (!TextUtils.isEmpty(mBean.name)){
                        tags.add(mBean.name)
                    }
                    if (mBean.tags!=null && !mBean.tags.isEmpty()){
                        tags.addAll(mBean.tags)
                    }
                    if (!TextUtils.isEmpty(mBean.num)){
                        tags.add(mBean.num+"人")
                    }
                    if (!tags.isEmpty()){
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility =View.VISIBLE
                        // Clears the old chips first, so the reload after a report does not
                        // duplicate them.
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                        for (item in tags){
                            val mTageView =AddTagsView(view)
                            mTageView.setData(item)
                            view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(mTageView)
                        }
                    }else{
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility =View.GONE
                    }





                    // Whether the WeChat row is shown decides which background the contact
                    // container gets: the half-radius drawable when it is shown, the full-radius
                    // drawable when it is hidden.
                    if (!TextUtils.isEmpty(mBean.wechatNum)) {
                        view.findViewById<QMUIRoundLinearLayout>(R.id.ll_weixin).visibility=View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_weixin_number).text ="微信号：${mBean.wechatNum}"
                        view.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
                            // The listener reads wechatNum from this fetched mBean when it is
                            // clicked.
                            val wechatNum = mBean.wechatNum
                            if (!TextUtils.isEmpty(wechatNum)) {
                                CommonUtil.copyClipBoard(view, wechatNum)
                                ToastUtil.showShort("复制微信号到剪切板")
                            } else {
                                ToastUtil.showShort("微信号为空")
                            }
                        }
                        view.findViewById<LinearLayout>(R.id.ll_base_contact_container).setBackgroundResource(R.drawable.shap_base_contact_half_radio)
                    }else{
                        view.findViewById<QMUIRoundLinearLayout>(R.id.ll_weixin).visibility=View.GONE
                        view.findViewById<LinearLayout>(R.id.ll_base_contact_container).setBackgroundResource(R.drawable.shap_base_contact_full_radio)
                    }



                    // Only "1" shows the selected icon; every other value, including null, shows
                    // the normal one.
                    when (mBean.isCollect) {
                        "1" -> {
                            view.findViewById<ImageView>(R.id.btnCollection)
                                .setImageResource(R.mipmap.ic_collection_sel)
                        }
                        else -> view.findViewById<ImageView>(R.id.btnCollection)
                            .setImageResource(R.mipmap.ic_collection_normal)
                    }
                    val description = mBean.description
                    CommonUtil.handleDetailDescription(
                        description,
                        view,
                        view.findViewById<LinearLayout>(R.id.ll_introduce)
                    )
                    // The chat button uses the fetched bean, and is bound only after a successful
                    // load.
                    view.findViewById<TextView>(R.id.btnImContract).setOnClickListener {
                        CommonUtil.toChat(view, mBean)
                    }
                }

                // On failure only a toast is shown; the views keep whatever they held before, and
                // there is no loading view to hide because getDatail never shows one.
                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })

    }

}
