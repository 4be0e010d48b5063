/*
 * Drives the clap details screen: it loads one clap into the activity's header views, pages that
 * clap's comments into mAdapter, and sends add, delete, collect and report requests. Each method
 * starts an OperationModle request and subscribes with a BaseSubscriber whose onSuccess writes the
 * result straight into ClapDetailsAct fields and views, and whose onFail calls super and then
 * shows the message as a toast. Methods that use the loading view show it before the request and
 * hide it in both callbacks. The collection status is kept in view.mCollectionStatus, which
 * getData sets and collectionAction sets again, and "0" shows the uncollected icon.
 */
package com.quataro.app.miaozhi.view.clap

import android.widget.EditText
import android.text.TextUtils
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.ClapBean
import com.quataro.app.miaozhi.entity.CommentBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ClapDetailsPresenter : BasePresenter<ClapDetailsAct>() {
    /**
     * Fetches one clap by id and fills the header views. It does not touch the comment list, which
     * getCommentList loads separately.
     */
    fun getData(id: String) {
        OperationModle
            .clapDetails(id)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    val bean = Gson().fromJson(json, ClapBean::class.java)
                    GlideUtils.setImage(
                        view.mHeadImg,
                        bean.avatar
                    )
                    view.mTvName.text = bean.nickName
                    view.mTvTime.text = bean.time
                    view.mTvContent.text = bean.content
                    // The picture adapter's list is replaced with the clap's img list each time
                    // the details load.
                    view.mPicAdp.setList(bean.img)
                    // The suffix is appended as text, so a commentNum of 12 displays as 12评论.
                    view.mTvCommentCount.text = bean.commentNum + "评论"
                    view.mCollectionStatus = bean.isCollect
                    // Only the exact string "0" shows the normal icon, and any other value shows
                    // the selected icon.
                    if (TextUtils.equals(bean.isCollect,"0")) {
                        view.mImgColl.setImageResource(R.mipmap.ic_collection_normal)
                    } else {
                        view.mImgColl.setImageResource(R.mipmap.ic_collection_sel)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * Loads the given page of comments for id. When isRefresh is true the reload replaces the
     * list, and otherwise the results are appended.
     */
    fun getCommentList(isRefresh: Boolean, id: String, page: Int) {
        if (isRefresh)
            // A short page switches isEnableLoadMoreIfNotFullPage off, so a refresh switches it
            // back on before asking again.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        OperationModle
            .commentList(id, page)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    // The refresh spinner is finished in both onSuccess and onFail, so a response
                    // of either kind closes it.
                    view.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishRefresh()
                    val list: ArrayList<CommentBean> =
                        Gson().fromJson(
                            json,
                            object : TypeToken<List<CommentBean>?>() {}.type
                        )
                    if (isRefresh) {
                        CommonUtil.setListData(view,view.mAdapter,list)
                        view.mAdapter.setList(list)
                        // Fewer than ten items marks the last page. A refresh that returns 7
                        // comments ends loading at once, while exactly 10 leaves load more open
                        // for the next page.
                        if (list.size < 10) {
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        }
                    } else {
                        view.mAdapter.addData(list)
                        if (list.size < 10) {
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        } else {
                            // A full page of ten only completes this load, which keeps the footer
                            // ready to request the next page.
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh).finishRefresh()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * Posts content as a comment on id. On success the input box is cleared and the view's
     * requestDataFromOne is called.
     */
    fun addComment(id: String, content: String) {
        view.showLoadingView()
        OperationModle
            .addClapComment(id, content)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    view.findViewById<EditText>(R.id.et_comment).setText("")
                    ToastUtil.showShort("添加成功")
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
     * The item is removed from mAdapter only after the server accepts the delete, so on failure
     * the list stays as it was.
     */
    fun delComment(item: CommentBean) {
        view.showLoadingView()
        OperationModle
            .delClapComment(item.id)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    view.mAdapter.remove(item)
                    ToastUtil.showShort("删除成功")
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * isCollect is the status sent with the request. The response body json is taken as the new
     * status and drives both mCollectionStatus and the icon, using the same "0" rule as getData.
     */
    fun collectionAction(id: String, isCollect: String) {
        view.showLoadingView()
        OperationModle
            .clapConnectAction(id, isCollect)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
                    view.mCollectionStatus = json
                    if (json == "0") {
                        view.mImgColl.setImageResource(R.mipmap.ic_collection_normal)
                    } else {
                        view.mImgColl.setImageResource(R.mipmap.ic_collection_sel)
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
     * The report dialog is dismissed only on success, so after a failure it stays open while the
     * toast is shown.
     */
    fun reportAction(id: String, reason: String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle
            .reportClapActoin(id, reason)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    ToastUtil.showShort("操作成功")
                    view.hideLoadingView()
                    dialog.dismiss()
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }
}
