/*
 * Presenter for MyDynamicFrag; each method starts an OperationModle request and handles the result
 * in a BaseSubscriber tied to the fragment's activity. Collect and report show a loading view,
 * toast the outcome and hide it again, and a successful collect triggers a refresh so the list
 * reloads from page one. dataList replaces or appends adapter data and stops paging when a page
 * holds fewer than 10 items. It works directly on the fragment's mAdapter, mPage and the
 * my_smartRefresh view found by id, so the fragment's view must exist when callbacks arrive.
 */
package com.quataro.app.miaozhi.view.mine

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.MyDynamicBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class MyDynamicFragPresenter : BasePresenter<MyDynamicFrag>() {

    fun collectionAction(id: String, isCollect: String) {
        view.showLoadingView()
        OperationModle.clapConnectAction(id, isCollect)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
                    // autoRefresh goes through the fragment's refresh listener, resetting mPage to
                    // 1 and reloading so the changed collect state shows.
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * On failure the dialog stays open with the typed reason, so the user can submit again.
     */
    fun reportAction(id: String, reason: String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle.reportClapActoin(id, reason).subscribe(object : BaseSubscriber(
            view.activity
        ) {
            override fun onSuccess(json: String, msg: String) {
                ToastUtil.showShort("操作成功")
                view.hideLoadingView()
                dialog.dismiss()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * isRefresh true replaces the data with page 1; false appends the given page.
     */
    fun dataList(isRefresh: Boolean, page: Int) {
        if (isRefresh) {
            // Re-enables load-more that a short earlier page switched off, since the list starts
            // over.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getLikeDataList("", page, 2)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    // Stops the header animation on load-more successes too, where it is harmless.
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                    val list: List<MyDynamicBean> =
                        JSON.parseArray(json, MyDynamicBean::class.java)
                    if (isRefresh) {
                        CommonUtil.setListData(
                            view.activity as RxAppCompatActivity,
                            view.mAdapter,
                            list
                        )
                        view.mAdapter.setList(list)
                        // A page of 10 leaves paging open; a page of 7 marks the end and turns off
                        // load-more until the next refresh.
                        if (list.size < 10) {
                            //添加一个加载完成布局
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            //不满一页时不再加载更多
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        }
                    } else {
                        // Appends after the rows already shown, keeping earlier pages.
                        view.mAdapter.addData(list)
                        if (list.size < 10) {
                            //添加一个加载完成布局
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            //不满一页时不再加载更多
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        } else {
                            // A full page lets the next scroll to the bottom fire the load-more
                            // listener again.
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                    // A failed refresh leaves mPage at 1, so only load-more failures need the page
                    // taken back.
                    if (!isRefresh) {
                        // The footer offers a retry, which asks for the same page again.
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                // Errors are treated like failures for load-more: the page is taken back and the
                // footer shows a retry.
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
