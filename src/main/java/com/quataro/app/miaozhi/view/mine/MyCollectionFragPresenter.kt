/*
 * Drives the collection list for a MyCollectionFrag: one call changes a collection on the server
 * and then refreshes the list, and the other loads one page of collected items into the fragment's
 * adapter. Paging state lives in the fragment, and dataList reads and writes its mAdapter and
 * mPage, so the adapter must exist before any page is requested. A refresh replaces the rows, a
 * load-more appends them, and a short page stops paging.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

class MyCollectionFragPresenter : BasePresenter<MyCollectionFrag>() {

    /**
     * Passes the map through unchanged; the loading view shown first is hidden again in onSuccess
     * and in onFail.
     */
    fun collectionAction(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.collectInformation(hashMap)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("操作成功")
                    // Starts the list's pull-to-refresh, so the rows are requested again with the
                    // change applied.
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    fun dataList(isRefresh: Boolean, page: Int) {
        // A refresh turns auto load-more back on, since an earlier short page may have switched it
        // off.
        if (isRefresh) {
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getLikeDataList("", page, 0)
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()

                    // The TypeToken keeps the element type, so Gson builds CompanyRecruitBean
                    // objects rather than generic maps.
                    val datas: List<CompanyRecruitBean> = Gson().fromJson<List<CompanyRecruitBean>>(json, object : TypeToken<List<CompanyRecruitBean>>() {}.type)
                    LogUtil.d("------datas---$datas")
                    if (isRefresh) {
                        CommonUtil.setListData(view.activity as RxAppCompatActivity, view.mAdapter, datas)
                        view.mAdapter.setList(datas)
                        // Fewer than 10 rows marks the last page: with 7 rows, paging ends and
                        // auto load-more stays off until the next refresh.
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
                            // A full page of 10 or more marks this load done, so reaching the
                            // bottom again asks for the next page.
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    view.requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                    // Only a failed load-more rolls mPage back; a failed refresh leaves the page
                    // number alone.
                    if (!isRefresh) {
                        // The footer offers a retry, which asks for the same page again.
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }

                override fun onError(e: Throwable?) {
                    // Rolls the page back the same way as onFail, but this path shows no toast and
                    // does not finish the refresh.
                    super.onError(e)
                    if (!isRefresh) {
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

}
