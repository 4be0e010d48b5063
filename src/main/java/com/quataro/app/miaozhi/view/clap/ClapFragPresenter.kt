/*
 * Feeds the clap list fragment: getData pages clap items into mAdapter, collectionAction updates
 * the collection status of one row, and reportAction sends a report and closes its dialog.
 * Requests go through OperationModle with a BaseSubscriber built on the fragment's activity, and
 * each callback writes back into ClapFragment's adapter, page counter or loading view. Ten items
 * count as a full page, and a failed load-more steps view.mPage back by one.
 */
package com.quataro.app.miaozhi.view.clap

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.ClapBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class ClapFragPresenter : BasePresenter<ClapFragment>() {
    /**
     * When isRefresh is true the first page is reloaded, isEnableLoadMoreIfNotFullPage is switched
     * back on and the list is later replaced. Otherwise the results are appended.
     */
    fun getData(isRefresh: Boolean, page: Int) {
        if (isRefresh)
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        OperationModle
            .clapList(page)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)!!.finishRefresh()
                    val list: ArrayList<ClapBean> =
                        Gson().fromJson(json, object : TypeToken<List<ClapBean>?>() {}.type)
                    if (isRefresh) {
                        CommonUtil.setListData(view.activity as RxAppCompatActivity,view.mAdapter,list)
                        view.mAdapter.setList(list)
                        // A refresh that returns fewer than ten claps, say 4, ends paging at once,
                        // while ten or more leaves load more open.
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
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    view.view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)!!.finishRefresh()
                    // The footer offers a retry, which asks for the same page again.
                    if (!isRefresh) {
                        // Only a load-more failure rolls the page back, because a failed refresh
                        // has changed neither the list nor the page.
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                // onError handles failures that arrive as a Throwable rather than through onFail,
                // and a load-more failure here gets the same page rollback and failed footer.
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (!isRefresh) {
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

    /**
     * pos must be the adapter position of item, because the result is written into item itself and
     * only that row is rebound by notifyItemChanged.
     */
    fun collectionAction(pos: Int, item: ClapBean) {
        view.showLoadingView()
        OperationModle
            .clapConnectAction(item.id, item.isCollect)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
                    // The response body becomes the item's new status, replacing the value that
                    // was sent with the request.
                    item.isCollect = json
                    view.mAdapter.notifyItemChanged(pos)
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * The dialog is dismissed only when the report succeeds, and after a failure it stays open
     * with the toast shown.
     */
    fun reportAction(id: String, reason: String, dialog: ShowReportDialog) {
        view.showLoadingView()
        OperationModle
            .reportClapActoin(id, reason)
            .subscribe(object : BaseSubscriber(view.activity) {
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
