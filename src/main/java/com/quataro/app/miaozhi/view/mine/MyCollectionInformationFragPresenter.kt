/*
 * Loads one page of the user's collected information items for MyCollectionInformationFrag and
 * applies it to that fragment's adapter and refresh layout. It follows the same flow as
 * MyCollectionFragPresenter.dataList, but it passes 1 as the last argument to getLikeDataList and
 * parses the reply with fastjson into InFormationDetailBean. A refresh replaces the adapter's rows
 * and a load-more appends them. Any page shorter than 10 rows stops further paging until the next
 * refresh.
 */
package com.quataro.app.miaozhi.view.mine

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class MyCollectionInformationFragPresenter : BasePresenter<MyCollectionInformationFrag>() {

    fun dataList(isRefresh: Boolean, page: Int) {
        // Turns auto load-more back on after a previous short page switched it off, so paging
        // starts over with the refresh.
        if (isRefresh) {
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getLikeDataList("", page, 1)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()

                    // parseArray turns the JSON array string into a list of InFormationDetailBean.
                    val datas = JSON.parseArray(json, InFormationDetailBean::class.java)
                    if (isRefresh) {
                        CommonUtil.setListData(view.activity as RxAppCompatActivity, view.mAdapter, datas)
                        view.mAdapter.setList(datas)
                        // With 4 rows the list is complete: paging ends, and auto load-more stays
                        // off until the next refresh turns it on again.
                        if (datas.size < 10) {
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        }
                    } else {
                        view.mAdapter.addData(datas)
                        if (datas.size < 10) {
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        } else {
                            // Ten or more rows mark this load as finished, so the next scroll to
                            // the bottom fires the load-more listener again.
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                    if (!isRefresh) {
                        // The footer offers a retry, which asks for the same page again.
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }

                }

                // Rolls back the page for a failed load-more like onFail does, but only onFail
                // shows a toast and finishes the refresh.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (!isRefresh) {
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

}
