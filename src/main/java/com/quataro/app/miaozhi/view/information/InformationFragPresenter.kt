/*
 * Loads one page of information items for InformationFragment and feeds the parsed list into the
 * fragment's adapter, filtered by whatever is typed in the et_content box. A refresh replaces the
 * list, and a later page is appended. A page with fewer than 10 items is treated as the last one,
 * which ends load-more. Success and failure both stop the pull-to-refresh spinner.
 */
package com.quataro.app.miaozhi.view.information

import android.widget.EditText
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

class InformationFragPresenter : BasePresenter<InformationFragment>() {

    fun dataList(isRefresh: Boolean, page: Int) {
        // A previous short page may have switched this flag off, so a refresh turns it back on
        // before requesting so the new list can page again.
        if (isRefresh) view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        // The query text is read from the view at call time, so refreshes, searches and later
        // pages all use what is typed now.
        OperationModle.getInformationDataList(
            view.view!!.findViewById<EditText>(R.id.et_content).text.toString(), page
        ).subscribe(object : BaseSubscriber(view.activity) {
            override fun onSuccess(json: String, msg: String) {
                // This runs for load-more results as well as refreshes, and stops the spinner in
                // either case.
                view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                val resultData = JSON.parseArray(json, InFormationDetailBean::class.java)
                if (isRefresh) {
                    CommonUtil.setListData(
                        view.activity as RxAppCompatActivity,
                        view.mAdapter,
                        resultData
                    )
                    view.mAdapter.setList(resultData)
                    // The page size is 10. For example, a refresh returning 7 items ends load-more
                    // at once, while 10 items leave the next page reachable.
                    if (resultData.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                } else {
                    view.mAdapter.addData(resultData)
                    if (resultData.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    } else {
                        // A full page re-arms load-more, so the next scroll to the end asks for
                        // the following page.
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }
            }

            // The base class handles the failure first, then the message is shown. The load-more
            // state is left as it was.
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
                view.view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
            }
        })
    }


}
