/*
 * Drives the singles-club profile detail screen. getDatail loads one record, parses it into
 * CompanyRecruitBean, stores it on the view as companyRecruitBean and fills every widget from it.
 * The other four methods each call one server operation and update the view from the result. The
 * view's isSendFlower flag is shared: sendFlower sets it, getDatail reads it to decide whether to
 * play the flower animation, and the animation's timer clears it. Each action except getDatail
 * shows the loading view first and hides it on both success and failure.
 */
package com.quataro.app.miaozhi.view.details

import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.SingleIdenBean
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.BaseTwoHorizontalTextView
import com.quataro.app.miaozhi.widget.CircleImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class SingleClubDetailPresenter : BasePresenter<SingleClubDetailAct>() {


    //获取详情
    fun getDatail(id:String,form_type:String) {
        // The request goes out with both id and form_type, and BaseSubscriber is built with the
        // view, so every callback below touches the view's widgets.
        OperationModle.recruitmentDetail(id,form_type).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                LogUtil.d("======json====444====" + json)
                // The parsed bean is kept on the view so that collectionAction can later update
                // its isCollect field in place.
                val bean = Gson().fromJson(json, CompanyRecruitBean::class.java)
                view.companyRecruitBean=bean
                //是否回访过
                if ("1"==bean.isBack) {
                    // The literal is compared first, so a null isBack falls into the else branch.
                    // "1" means visited: the contact rows and bottom bar show and both flower
                    // views are hidden.
                    view.findViewById<LinearLayout>(R.id.ll_contact_container).visibility = View.VISIBLE
                    view.findViewById<RelativeLayout>(R.id.rl_huahua).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    view.findViewById<ImageView>(R.id.iv_hua_gif).visibility = View.GONE
                }else {
                    //刚送花的话 播放动画
                    if (view.isSendFlower==true) {
                        // This branch runs only after a flower was just sent. Contact and bottom
                        // bar are hidden, and the flower area and GIF are shown while the GIF
                        // loads.
                        view.findViewById<LinearLayout>(R.id.ll_contact_container).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                        view.findViewById<RelativeLayout>(R.id.rl_huahua).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.iv_hua_gif).visibility = View.VISIBLE
                        GlideUtils.loadGif(view, view.findViewById(R.id.iv_hua_gif), R.mipmap.flower)
                        // The timer runs 3500 ms with 1000 ms ticks, and onTick only logs. About
                        // 3.5 s after start() the GIF is hidden.
                        val timer = object : CountDownTimer(3500, 1000) {
                            //计时过程显示
                            override fun onTick(millisUntilFinished: Long) {
                                LogUtil.i("-----onTick----" + millisUntilFinished)
                            }
                            //计时完毕的方法
                            override fun onFinish() {
                                LogUtil.i("-----onFinish----")
                                // Only the GIF is hidden, while rl_huahua stays visible and
                                // contact stays hidden. The flag is cleared so a later reload
                                // shows the static state without replaying the animation.
                                view.findViewById<ImageView>(R.id.iv_hua_gif).visibility = View.GONE
                                view.isSendFlower=false
                                this.cancel()
                            }
                        }
                        timer.start()
                    }else {
                        // In the not-visited case with no recent flower, the static flower area
                        // shows without the GIF, and contact and bottom bar stay hidden.
                        view.findViewById<LinearLayout>(R.id.ll_contact_container).visibility = View.GONE
                        view.findViewById<RelativeLayout>(R.id.rl_huahua).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.iv_hua_gif).visibility = View.GONE
                    }

                }

                //banner
                CommonUtil.fillBanner(view, view.findViewById(R.id.viewpager), bean.avatar, bean.img, bean.imgs)

                GlideUtils.setImage(view.findViewById<CircleImageView>(R.id.iv_image),bean.avatar)
                //姓名
                view.findViewById<TextView>(R.id.tv_name).setText(bean.name)
                //年龄+" "+婚姻+""+身高
                val builder = StringBuilder("${(bean.age)}岁" + "  " +bean.maritalStatus)
                // For example, age "25", maritalStatus "未婚" and height "170" give "25岁  未婚
                // 170cm". An empty or null height drops the last segment.
                if (!TextUtils.isEmpty(bean.height)) {
                    builder.append("  ")
                        .append("${(bean.height)}cm")
                }
                view.findViewById<TextView>(R.id.tv_information).setText(builder.toString())
                // Only sex "1" shows the house and car rows with the boy icon. Any other value,
                // null included, hides those rows and uses the girl icon.
                if ("1" == bean.sex) {
                    view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_hourse).visibility=View.VISIBLE
                    view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_car).visibility=View.VISIBLE
                    //男
                    val drawable = view.findViewById<TextView>(R.id.tv_information).getResources().getDrawable(R.mipmap.ic_sex_boy)
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its intrinsic size first; otherwise the icon would have no size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    view.findViewById<TextView>(R.id.tv_information).setCompoundDrawables(drawable, null, null, null)

                } else {
                    view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_hourse).visibility=View.GONE
                    view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_car).visibility=View.GONE
                    //女
                    val drawable = view.findViewById<TextView>(R.id.tv_information).getResources().getDrawable(R.mipmap.ic_sex_girl)
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    view.findViewById<TextView>(R.id.tv_information).setCompoundDrawables(drawable, null, null, null)

                }


                // The container is cleared before adding so a reload does not duplicate tags. A
                // null hobby hides the container, while an empty list leaves it visible but empty.
                if(bean.hobby!=null) {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility=View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                    for (s in bean.hobby) {
                        val tagView = AddTagsView(view)
                        tagView.setData(s)
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(tagView)
                    }
                }else {
                    view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility=View.GONE
                }

                // Null text fields are shown as empty strings.
                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_address).setRightText(bean.address?:"")

                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_education).setRightText(bean.education?:"")
                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_job).setRightText(bean.job?:"")
                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_hourse).setRightText(bean.marriageRoom?:"")
                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_car).setRightText(bean.carType?:"")
                view.findViewById<BaseTwoHorizontalTextView>(R.id.bthtv_mobile).setRightText(bean.contactNum?:"")

                //描述内容
                CommonUtil.handleDetailDescription(bean.description,view,view.findViewById<LinearLayout>(R.id.ll_content))

                // Only isCollect "1" shows the selected icon; any other value, null included,
                // shows the normal one.
                if ("1"==bean.isCollect) {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_sel)
                }else {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_normal)
                }

                // These listeners are rebound on every load, so each captures the bean from the
                // latest response.
                view.findViewById<ImageView>(R.id.iv_call).setOnClickListener {
                    //联系电话
                    CallMobileUtils.callBroad(view, bean.contactNum)
                }
                view.findViewById<TextView>(R.id.btnImContract).setOnClickListener {
                    CommonUtil.toChat(view,bean)
                }
            }
            // The base failure handling runs first, then the server message is toasted and logged.
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                LogUtil.d("======msg========" + msg)
            }
        })
    }

    /**
     * The report is sent with id, categoryId and reason. On success the dialog is dismissed and
     * the view reloads through requestDataFromOne. On failure the dialog stays open.
     */
    fun reportAction(id: String, categoryId: String, reason: String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle.reportInformation(id,categoryId,reason).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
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

    /**
     * The response body is taken as the new collect state: "0" shows the normal icon, and any
     * other value shows the selected one.
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.collectInformation(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                if ("0"==json) {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_normal)
                } else {
                    view.findViewById<ImageView>(R.id.btnCollection).setImageResource(R.mipmap.ic_collection_sel)
                }
                // The bean is updated so it matches the icon. The safe call skips this when no
                // detail has been loaded yet.
                view.companyRecruitBean?.isCollect = json
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }


    /**
     * 获取个人单身俱乐部列表信息
     */
    fun getOwnSingleList() {
        view.showLoadingView()
        OperationModle.getOwnSingleList().subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // Gson builds a List target as an ArrayList, so the cast on the next line holds
                // for a parsed array.
                val datas: MutableList<SingleIdenBean> = Gson().fromJson(json, object : TypeToken<List<SingleIdenBean>?>() {}.type)
                view.showChoosePersonPop(datas as ArrayList<SingleIdenBean>)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }

        })
    }
    /**
     * 送花
     */
    fun sendFlower(hashMap: HashMap<String, Any>){
        // On success the view is asked to reload and isSendFlower is set. getDatail reads that
        // flag in its not-visited branch to choose the animation.
        view.showLoadingView()
        OperationModle.sendFlower(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                view.requestDataFromOne()
                view.isSendFlower=true
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }
}
