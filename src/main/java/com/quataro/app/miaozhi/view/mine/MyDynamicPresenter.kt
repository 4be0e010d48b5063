/*
 * Loads the user's own posts page by page from OperationModle.getOwnPatList into the activity's
 * adapter, and ends the pull-to-refresh spinner on both success and failure. Deleting calls
 * deletePat behind a loading view. On success it does not remove the row locally; it starts
 * autoRefresh on the same SmartRefreshLayout.
 */
package com.quataro.app.miaozhi.view.mine

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.MyDynamicBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/** Drives MyDynamicAct: the user's own clap posts, paged, and deleting one. */
class MyDynamicPresenter : BasePresenter<MyDynamicAct>() {

    /** A refresh replaces the list, a later page is appended; fewer than 10 rows is the last page. */
    fun dataList(isRefresh: Boolean, page: Int) {
        if (isRefresh) {
            // Turned back on for each refresh because a short page turns it off below; without
            // this, a list that once ended short could not load more after a refresh.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getOwnPatList(page).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // A null parse result becomes an empty list, which then counts as a short page and
                // ends loading.
                val list: List<MyDynamicBean> = JSON.parseArray(json, MyDynamicBean::class.java) ?: ArrayList()
                if (isRefresh) {
                    CommonUtil.setListData(view, view.mAdapter, list)
                    view.mAdapter.setList(list)
                } else {
                    view.mAdapter.addData(list)
                }
                // For example, 10 rows call loadMoreComplete so the next page can load; 7 rows, or
                // none, mark the end with loadMoreEnd(true).
                if (list.size < 10) {
                    view.mAdapter.loadMoreModule.loadMoreEnd(true)
                    view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                } else {
                    view.mAdapter.loadMoreModule.loadMoreComplete()
                }
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
            }
        })
    }

    /** Deletes the post on the server, then reloads the list from page 1. */
    fun deleteInformation(bean: MyDynamicBean) {
        val map = HashMap<String, Any>()
        // A missing id is sent as an empty string rather than left out of the map.
        map["id"] = bean.id ?: ""
        view.showLoadingView()
        OperationModle.deletePat(map).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("删除成功")
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }
}
