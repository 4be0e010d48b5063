/*
 * Fetches pages of comment notifications as EvalueateNotifitionBean for EvaluateNotificationAct.
 * The activity's refresh and load-more listeners call dataList. A refresh replaces the adapter
 * list, and a load-more appends to it. Any page with fewer than 10 items is treated as the end and
 * stops auto load-more. A failed load-more decrements the activity's mPage, keeping it in step
 * with the last page actually loaded. The activity's refresh indicator is stopped on success and
 * on onFail.
 */
package com.quataro.app.miaozhi.view.home

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.EvalueateNotifitionBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * App消息通知
 */
class EvaluateNotificationPresenter : BasePresenter<EvaluateNotificationAct>() {

    fun dataList(isRefresh:Boolean,page: Int) {
        if (isRefresh){
            // A refresh re-enables auto load-more, which an earlier short page may have turned
            // off.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }

        // The request is keyed by page number only. No search text is sent.
        OperationModle.selectInformationCommentListByMemberId(page).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String?, msg: String?) {
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // 解析收到的数据
                val messageBeans = JSON.parseArray( json, EvalueateNotifitionBean::class.java  )
                if (isRefresh){
                    CommonUtil.setListData(
                        view,
                        view.mAdapter,
                        messageBeans
                    )
                    view.mAdapter.setList(messageBeans)
                    // On refresh, fewer than 10 items ends paging. For example, 4 notifications
                    // calls loadMoreEnd(true) and disables auto-loading.
                    if (messageBeans.size < 10){
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                }else{
                    view.mAdapter.addData(messageBeans)
                    // 10 items marks this load as complete and lets the next scroll request
                    // another page. 9 or fewer ends paging.
                    if (messageBeans.size < 10){
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }else{
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }

            override fun onFail(code: Int, msg: String?){
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // The footer offers a retry, which asks for the same page again.
                if (!isRefresh) {
                    // For example, page 3 fails, so mPage returns to 2 and the next load-more asks
                    // for 3 again.
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onError(e: Throwable?) {
                // A thrown error only rolls back load-more. The refresh indicator is not touched
                // here.
                super.onError(e)
                if (!isRefresh) {
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }


        })
    }

}
