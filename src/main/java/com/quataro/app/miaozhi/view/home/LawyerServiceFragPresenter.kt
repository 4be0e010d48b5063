/*
 * Loads one page of records for LawyerServiceFrag by parent id and page number and parses the JSON
 * array into CompanyRecruitBean items. On a refresh the items replace the adapter's list, and
 * otherwise they are appended. It ends the pull-to-refresh on success and failure and sets the
 * adapter's load-more state, so the fragment's mAdapter must be assigned first.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.listview_frag.*

class LawyerServiceFragPresenter : BasePresenter<LawyerServiceFrag>() {

    /**
     * 加载列表数据
     */
    fun dataList(isRefresh: Boolean, page: Int, pid: String) {
        if (isRefresh) {
            // A short earlier page turns this off, so each refresh turns it back on.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        LogUtil.d("tag------$isRefresh======$pid=====$page")
        OperationModle.getDataList(pid, page).subscribe(object : BaseSubscriber(view.activity) {
            override fun onSuccess(json: String, msg: String) {
                view.my_smartRefresh.finishRefresh()
                val list: ArrayList<CompanyRecruitBean> = Gson().fromJson(json, object : TypeToken<List<CompanyRecruitBean>?>() {}.type)
                if (isRefresh) {
                    CommonUtil.setListData(view.activity as RxAppCompatActivity, view.mAdapter, list)
                    view.mAdapter.setList(list)
                    // Fewer than 10 items marks the last page, e.g. 7 items calls
                    // loadMoreEnd(true) and stops load-more on a partial page.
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
                        // A full page of 10 or more keeps load-more open so the next page can be
                        // requested.
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                // On failure the adapter keeps its current items and load-more state.
                view.my_smartRefresh.finishRefresh()
            }

        })
    }
}
