/*
 * Loads one page of CompanyRecruitBean rows for MenuTypeListAct from OperationModle.getDataList,
 * using the caller's query map, and parses the JSON with Gson. A refresh replaces the adapter's
 * list, and a load-more appends to it. The code treats a page as ten rows, so a shorter page ends
 * loading more. When a load-more fails or errors, it steps view.mPage back and marks the load as
 * failed.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MenuTypeListPresenter : BasePresenter<MenuTypeListAct>() {

    fun dataList(isRefresh: Boolean, hashMap: HashMap<String, String>) {
        if (isRefresh) {
            // A short page earlier may have turned this off, so a refresh turns it back on before
            // asking.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getDataList(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                // The pull-to-refresh indicator is stopped on every success, load-more ones too.
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // An empty JSON list gives size 0, which falls under the ten-row check below and
                // ends loading.
                var mData :ArrayList<CompanyRecruitBean> =
                    Gson().fromJson(json, object : TypeToken<List<CompanyRecruitBean?>?>() {}.type)
                if (isRefresh) {
                    CommonUtil.setListData(view, view.mAdapter, mData)
                    view.mAdapter.setList(mData)
                    // For example, a refresh that returns 7 rows ends load-more and stops the
                    // adapter from asking to fill a part-empty screen.
                    if (mData.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                } else {
                    view.mAdapter.addData(mData)
                    // Exactly 10 rows calls loadMoreComplete, so the next scroll asks for another
                    // page; a later page of 0 then ends it.
                    if (mData.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    } else {
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                // The base handling runs first, then the message is shown.
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // The footer offers a retry, which asks for the same page again.
                if (!isRefresh) {
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A refresh that errors leaves the page alone; a load-more rolls back just as in
                // onFail.
                if (!isRefresh) {
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }

}
