/*
 * Loads pages of InFormationDetailBean for ConsultListAct, filtered by the text in its et_content
 * field. The activity calls dataList with a refresh flag and page number. A refresh replaces the
 * adapter's list, and a load-more appends to it. A page shorter than 10 items ends paging. A
 * failed load-more moves the activity's mPage back by one. The presenter reads and changes the
 * activity's mAdapter and mPage directly.
 */
package com.quataro.app.miaozhi.view.home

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

class ConsultListPresenter : BasePresenter<ConsultListAct>() {

    fun dataList(isRefresh:Boolean,page: Int) {
        if ( isRefresh){
            // Turns auto load-more back on, because an earlier short page switched it off.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        // The keyword is read when each request is sent, so later pages use whatever the field
        // holds at that moment.
        OperationModle.getInformationDataList(view.findViewById<EditText>(R.id.et_content).text.toString(),page).
        subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String?, msg: String?) {
                // Stops the pull-down indicator on every success, including load-more results.
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // 解析收到的数据
                val informationDetailBeanList = JSON.parseArray(
                    json,
                    InFormationDetailBean::class.java
                )

                if (isRefresh){
                    CommonUtil.setListData(
                        view,
                        view.mAdapter,
                        informationDetailBeanList
                    )
                    view.mAdapter.setList(informationDetailBeanList)
                    // Fewer than 10 items counts as the last page. For example, 7 items calls
                    // loadMoreEnd(true) and stops auto-loading. Exactly 10 leaves paging open, so
                    // one more request follows.
                    if (informationDetailBeanList.size < 10){
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                }else{
                    // A load-more page is appended after the rows already shown.
                    view.mAdapter.addData(informationDetailBeanList)
                    if (informationDetailBeanList.size < 10){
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
                    // Undoes the increment made before the request, so the page number again
                    // matches the last page actually loaded.
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // On a thrown error, only load-more is rolled back. Other handling is left to
                // BaseSubscriber.
                if (!isRefresh) {
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }


        })
    }


}
