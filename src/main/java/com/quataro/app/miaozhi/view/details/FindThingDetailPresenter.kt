/*
 * Backs the FindThingDetailAct detail screen, running each server call through OperationModle and
 * writing the result straight into the activity's views. getDatail loads a record into a
 * CompanyRecruitBean, keeps it on view.companyRecruitBean and fills the banner, price, tags,
 * address, contact rows and description. The other methods act on that record: collectionAction
 * toggles the collect icon and updates the kept bean, reportAction files a report, and the comment
 * methods post a comment and load the comment list. After a report or a posted comment succeeds,
 * the presenter calls back into the activity (requestDataFromOne, requestInformationList) rather
 * than updating the screen itself. Every call except getDatail shows the loading view first and
 * hides it in both onSuccess and onFail.
 */
package com.quataro.app.miaozhi.view.details

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CommentBean
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CallMobileUtils
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTagsView
import com.quataro.app.miaozhi.widget.CircleImageView
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundEditEext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.to.aboomy.pager2banner.Banner

class FindThingDetailPresenter : BasePresenter<FindThingDetailAct>() {
    /**
     * Sends the caller's map unchanged. The server's reply string is the new state: "0" shows the
     * normal icon, and any other value shows the selected icon.
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.collectInformation(hashMap)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
//                    0 取消 1 收藏
                    if (json == "0") {
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(
                            R.mipmap.ic_collection_normal
                        )
                    } else {
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(
                            R.mipmap.ic_collection_sel
                        )
                    }
                    // Keeps the in-memory record in step with the icon. The safe call skips this
                    // if getDatail has not yet stored a bean.
                    view.companyRecruitBean?.isCollect=json

                }
                // The base handler runs first, and then this hides the spinner and shows the
                // server message.
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)

                }
            })

    }
    /**
     * The dialog is closed only on success, so after a failure it stays open and the user can send
     * the report again.
     */
    fun reportAction(id :String,categoryId :String,reason :String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle.reportInformation(id,categoryId,reason)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.showShort("操作成功")
                    view.hideLoadingView()
                    dialog.dismiss()
                    // Asks the activity to reload once the report has been accepted.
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
     * Unlike the other calls, this one shows no loading view, so neither handler hides one.
     */
    fun getDatail(id: String,form_type:String) {
        OperationModle.recruitmentDetail(id,form_type)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    LogUtil.d("======json==222======"+json)
                    val bean = Gson().fromJson<CompanyRecruitBean>(json,CompanyRecruitBean::class.java)
                    // The bean is stored before any view is filled, so collectionAction can update
                    // it even if a later step here throws.
                    view.companyRecruitBean=bean
                    CommonUtil.fillBanner(
                        view,
                        view.findViewById<Banner>(R.id.viewpager),
                        "",
                        bean.img,
                        bean.imgs
                    )
                    // TextUtils.isEmpty is true for both null and "", so a missing price hides the
                    // field instead of showing a bare "￥".
                    if(!TextUtils.isEmpty(bean.price)){
                        view.findViewById<TextView>(R.id.tv_price).visibility=View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_price).text="￥"+bean.price
                    }else{
                        view.findViewById<TextView>(R.id.tv_price).visibility=View.GONE

                    }
                    LogUtil.d("======bean========"+bean)
                    GlideUtils.setImage(
                        view.findViewById<CircleImageView>(R.id.iv_image),
                        bean.avatar,
                    )
                    view.findViewById<TextView>(R.id.tv_title).text=bean.title
                    // Tags are collected in a fixed order: type, then quality, then highlights,
                    // with empty type or quality skipped. For example, type "A", quality "" and
                    // highlights ["B","C"] give the tags A, B, C.
                    val strs: MutableList<String> = ArrayList()
                    if(!TextUtils.isEmpty(bean.type)){
                        strs.add(bean.type)
                    }
                    if(!TextUtils.isEmpty(bean.quality)){
                        strs.add(bean.quality)
                    }
                    // highlights comes back either as a single string or as a list of strings
                    val obj: Any? = bean.highlights
                    if (obj != null) {
                        // A String value becomes a single tag. Any other non-null value is cast to
                        // a list and added whole.
                        if (obj is String) {
                            strs.add(obj.toString())
                        } else {
                            strs.addAll(obj as ArrayList<String>)
                        }
                    }
                    // With no tags at all, the whole tag row is hidden rather than left empty.
                    if (strs.isEmpty()) {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility=View.GONE
                    } else {
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).visibility=View.VISIBLE
                        // Old tags go first, so a reload does not add them a second time.
                        view.findViewById<LinearLayout>(R.id.ly_add_tags).removeAllViews()
                        for (s in strs) {
                            val tagView = AddTagsView(view)
                            tagView.setData(s)
                            view.findViewById<LinearLayout>(R.id.ly_add_tags).addView(tagView)
                        }
                    }
                    // The address follows the same rule as the price: the field is shown only when
                    // the text is non-empty.
                    if(!TextUtils.isEmpty(bean.address)){
                        view.findViewById<TextView>(R.id.tv_address).visibility=View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_address).text=bean.address
                    }else{
                        view.findViewById<TextView>(R.id.tv_address).visibility=View.GONE

                    }
                    // Time and the contact fields are set as they are, with no empty check.
                    view.findViewById<TextView>(R.id.tv_time).text=bean.time
                    view.findViewById<TextView>(R.id.tv_contact_name).text=bean.contactName
                    view.findViewById<TextView>(R.id.tv_contact_mobile).text=bean.contactNum
                    // setOnClickListener replaces any earlier listener, so after a reload the call
                    // button dials the newest record's number.
                    view.findViewById<ImageView>(R.id.iv_modile).setOnClickListener {
                        CallMobileUtils.callBroad(
                            view,
                            bean.contactNum
                        )
                    }
                    // The chat button receives the whole bean, not just the contact fields.
                    view.findViewById<ImageView>(R.id.iv_chat).setOnClickListener { CommonUtil.toChat(view,bean) }
                    // The description's layout is built inside ll_introduce_container by
                    // CommonUtil.
                    CommonUtil.handleDetailDescription(
                        bean.description,
                        view,
                        view.findViewById<LinearLayout>(R.id.ll_introduce_container)
                    )
//                    1.已经收藏，0.未收藏
                    if ("1" == bean.isCollect) {
                        // Any value other than "1", including null, falls through to the normal
                        // icon.
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(
                            R.mipmap.ic_collection_sel
                        )
                    } else {
                        view.findViewById<ImageView>(R.id.btnCollection).setImageResource(
                            R.mipmap.ic_collection_normal
                        )
                    }
                }
                // Only the message is shown and logged. The screen keeps whatever it showed
                // before.
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    LogUtil.d("======msg========"+msg)
                }
            })

    }

    /**
     * Sends the caller's map as the comment payload.
     */
    fun commentInformation(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.commentInformation(hashMap)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    // The input is cleared and the keyboard hidden only on success, so a failed
                    // comment keeps its text for another try.
                    view.findViewById<QMUIRoundEditEext>(R.id.et_evalue).setText("")
                    KeyboardUtil.hideSoftKeyboard(view,view.findViewById<QMUIRoundEditEext>(R.id.et_evalue))
                    ToastUtil.showShort("评论成功")
                    view.hideLoadingView()
                    // Asks the activity to refresh the list so the new comment appears.
                    view.requestInformationList()
                }
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)

                }
            })

    }
    /**
     * The page and pageSize arguments go only to the request. The parsed result is handed whole to
     * the adapter's setList.
     */
    fun getInformationCommentList(id: Int, categoryId: Int, page: Int, pageSize: Int) {
        view.showLoadingView()
        OperationModle.getInformationCommentList(id,categoryId, page, pageSize)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    // A TypeToken carries the element type CommentBean, which a plain class
                    // literal for ArrayList could not express.
                    val comments: ArrayList<CommentBean> = Gson().fromJson<ArrayList<CommentBean>>(json,
                        object  : TypeToken<List<CommentBean>?>(){}.type
                    )
                    view.mAdapter.setList(comments)
                    // An empty result hides the whole comment section instead of showing an empty
                    // list.
                    if(comments.isEmpty()){
                        view.findViewById<LinearLayout>(R.id.ll_evalute_container).visibility=View.GONE
                    }else{
                        view.findViewById<LinearLayout>(R.id.ll_evalute_container).visibility=View.VISIBLE
                    }
                }

                // On failure the adapter and section visibility are left as they were.
                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)

                }
            })

    }
}
