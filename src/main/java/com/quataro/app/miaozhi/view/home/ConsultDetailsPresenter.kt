/*
 * Loads one consult item by id and fills the detail screen with it, lets the user toggle its
 * collected state, and posts comments on it. getConsultDetail parses the response JSON with Gson
 * into an InFormationDetailBean and stores it on view.detail. collectionAction later writes the
 * server's reply into that same object, so the collected state stays in step only after the detail
 * has loaded. Each request that shows the loading view hides it again in both its success and
 * failure callbacks.
 */
package com.quataro.app.miaozhi.view.home

import android.widget.TextView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundEditEext
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.google.gson.Gson

class ConsultDetailsPresenter : BasePresenter<ConsultDetailsAct>() {

    /**
     * A null id sends no request, so the screen keeps whatever it already shows.
     */
    fun getConsultDetail(mId: String?) {
        if (mId != null) {
            val consultDetail = OperationModle.getConsultDetail(mId)
            consultDetail
                .subscribe(object : BaseSubscriber(view) {
                    override fun onSuccess(json: String, msg: String) {
                        val detail = Gson().fromJson(json, InFormationDetailBean::class.java)
                        view.detail = detail
                        view.findViewById<TextView>(R.id.tv_title_detail).text = detail.title
                        view.findViewById<TextView>(R.id.tv_time_detail).text = detail.time
                        view.findViewById<TextView>(R.id.tv_evalue_detail).text=detail.commentNum
                        val mContent = view.findViewById<XRichText>(R.id.tv_content_detail)
                        mContent.text(detail.content)
                        // Only the exact string "1" shows the selected icon. Any other value,
                        // including null, falls through to the plain collect icon.
                        if ("1" == detail.isCollect) {
                            val drawable = view.findViewById<TextView>(R.id.tv_collect_detail).resources.getDrawable(R.mipmap.ic_collection_sel)
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // are set to its intrinsic size first; with empty bounds the icon
                            // would not appear. Passing it as the second argument places it above
                            // the text.
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            view.findViewById<TextView>(R.id.tv_collect_detail).setCompoundDrawables(null,drawable,null,null)
                        }else{
                            val drawable = view.findViewById<TextView>(R.id.tv_collect_detail).resources.getDrawable(R.mipmap.collect_icon)
                            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                            view.findViewById<TextView>(R.id.tv_collect_detail).setCompoundDrawables(null,drawable,null,null)
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        // Code 403 replaces the stored user with null after the base class has
                        // handled the failure.
                        if (code == 403) {
                            UserConfig.getInstance().saveUser(null)
                        }
                    }
                })
        }
    }

    /**
     * The whole map is passed on to the request unchanged. The reply body is taken as the new
     * collected state, for example "0" for not collected.
     */
    fun collectionAction( hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        val collectConsult = OperationModle.collectConsult(hashMap)
        collectConsult.subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                LogUtil.e("---json----${json}")
                view.hideLoadingView()
                LogUtil.e("---view.detail----${view.detail}")
                // If the detail has not loaded yet, the safe call skips this write, but the icon
                // below still changes.
                view.detail?.isCollect = json
                LogUtil.e("---view.isCollect----${json}")
                ToastUtil.showShort("操作成功")
                // The branch is keyed the other way round from getConsultDetail. Only "0" shows
                // the plain icon, and any other reply, such as "1", shows the selected one.
                if ("0" == json){
                    val drawable = view.findViewById<TextView>(R.id.tv_collect_detail).resources.getDrawable(R.mipmap.collect_icon)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.findViewById<TextView>(R.id.tv_collect_detail).setCompoundDrawables(null,drawable,null,null)
                }else{
                    val drawable = view.findViewById<TextView>(R.id.tv_collect_detail).resources.getDrawable(R.mipmap.ic_collection_sel)
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.findViewById<TextView>(R.id.tv_collect_detail).setCompoundDrawables(null,drawable,null,null)
                }
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }

        })
    }
    /**
     * On success the input box is cleared and view.requestFromOne() is called, so the screen loads
     * again after the new comment.
     */
    fun addComment(id: String, content: String) {
        view.showLoadingView()
        val addConsultComment = OperationModle.addConsultComment(id, content)
        addConsultComment.subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
               view.hideLoadingView()
               view.findViewById<QMUIRoundEditEext>(R.id.et_comment_consult).setText("")
                ToastUtil.showShort("添加成功")
                view.requestFromOne()
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }
}
