/*
 * Serves SystemNotificationAct. dataList requests one page of messages, parses it with fastjson,
 * and either replaces or appends the list in the activity's adapter. It uses the same rule as the
 * other list screens: a page with fewer than 10 items ends load-more. viewAllMessage sends an
 * empty map to mark every message as read. It does nothing on success and shows a toast on
 * failure.
 */
package com.quataro.app.miaozhi.view.home

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.SystemNotificationBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SystemNotificationPresenter: BasePresenter<SystemNotificationAct>() {

    //所有系统消息dataList
    fun dataList(isRefresh : Boolean, page: Int){

        //刷新时重新允许未满一页时加载更多
        if (isRefresh){
            // This flag is reset on refresh so that load-more, switched off by an earlier short
            // page, can work again.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }

        // The second argument is always the fixed string "0"; only the page number changes between
        // calls.
        val observable = OperationModle.getMessageList(page, "0")
        observable.subscribe(object : BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {

                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()

                val returnedList = JSON.parseArray(json, SystemNotificationBean::class.java)

                if (isRefresh){
                    CommonUtil.setListData(view, view.mAdapter, returnedList)
                    view.mAdapter.setList(returnedList)

                    // For example, 4 messages on page 1 end paging at once, while 10 keep
                    // load-more available.
                    if (returnedList.size < 10){
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                }else{
                    view.mAdapter.addData(returnedList)

                    // When appending, a short page ends paging, and a full page resets the footer
                    // so the next bottom scroll loads more.
                    if (returnedList.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    } else {
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }


            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)

                ToastUtil.showShort(msg)
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()

            }
        })

    }

    //状态 全部已读
    fun viewAllMessage(){

        // The request carries no parameters, so the server receives an empty body for
        // mark-all-read.
        val map: HashMap<String, Any> = HashMap()

        val observable = OperationModle.viewAllMessage(map)
        observable.subscribe(object : BaseSubscriber(view){
            // A successful mark-all-read changes nothing on screen; the list shows whatever the
            // later refresh returns.
            override fun onSuccess(json: String, msg: String) {
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })

    }


}
