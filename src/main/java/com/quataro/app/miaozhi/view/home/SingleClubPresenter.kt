/*
 * Loads one page of CompanyRecruitBean records with a query map supplied by the caller, and writes
 * the result into SingleClubAct's adapter and pull-to-refresh layout. On a refresh the list is
 * replaced; otherwise the new page is appended. Any page with fewer than 10 items counts as the
 * last one and turns load-more off. Both success and failure stop the refresh spinner, so the
 * layout never stays stuck refreshing.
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

class SingleClubPresenter: BasePresenter<SingleClubAct>() {

    //全部单店dataList
    fun dataList(isRefresh : Boolean, hashMap: HashMap<String, String>){

        //刷新时重新允许未满一页时加载更多
        if (isRefresh){
            // A short page earlier sets this flag to false, so a new refresh must turn it back on
            // or paging would stay blocked.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }

        val observable = OperationModle.getDataList(hashMap)
        observable.subscribe(object : BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {

                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()
                // Gson builds an ArrayList for a List target type, which is why the cast to
                // ArrayList holds.
                val returnedList: ArrayList<CompanyRecruitBean> = Gson().fromJson<Any>(
                    json, object : TypeToken<List<CompanyRecruitBean?>?>() {}.type
                ) as ArrayList<CompanyRecruitBean>

                if (isRefresh){
                    CommonUtil.setListData(view, view.mAdapter, returnedList)
                    view.mAdapter.setList(returnedList)

                    // 10 is the assumed page size: 7 items means there is nothing more, so
                    // load-more ends; exactly 10 leaves load-more open.
                    if (returnedList.size < 10){
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                }else{
                    view.mAdapter.addData(returnedList)

                    if (returnedList.size < 10) {
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    } else {
                        // A full appended page resets the load-more footer so the next scroll to
                        // the bottom can fire again.
                        view.mAdapter.loadMoreModule.loadMoreComplete()
                    }
                }


            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)

                ToastUtil.showShort(msg)
                // Failure also ends the refresh spinner, after the base class and a toast have
                // handled the message.
                view.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishRefresh()

            }
        })

    }

}
