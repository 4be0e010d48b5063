/*
 * Loads one page of comments for AllCommentAct and writes it into the activity's adapter and
 * refresh layout. A refresh replaces the list and a load-more appends to it. A page with fewer
 * than 10 items ends paging. When a load-more fails, mPage is lowered by one and the load is
 * marked as failed.
 */
package com.quataro.app.miaozhi.view.home

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import kotlinx.android.synthetic.main.layout_base_list.*

class AllCommentPresenter : BasePresenter<AllCommentAct>() {
    fun dataList(isRefresh: Boolean, page: Int,id:String) {

        if (isRefresh) {
            // A refresh turns load-more on again, undoing the switch-off made when an earlier
            // request ended paging.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }

        OperationModle.getConsultCommentList(id,page)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {

                    view.my_smartRefresh.finishRefresh()
                    val list = JSON.parseArray(json, InFormationDetailBean::class.java)

                    if (isRefresh) {
                        CommonUtil.setListData(
                            view,
                            view.mAdapter,
                            list
                        )
                        view.mAdapter.setList(list)
                        //少于10条，代表没有更多数据了
                        if (list.size < 10) {
                            // Example: a refresh that returns 6 comments shows those 6 and ends
                            // paging, so no load-more follows.
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            //隐藏加载更多
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        }
                    } else {
                        view.mAdapter.addData(list)
                        //少于10条，代表没有更多数据了
                        if (list.size < 10) {
                            view.mAdapter.loadMoreModule.loadMoreEnd(true)
                            //隐藏加载更多
                            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                        } else {
                            // A full page of 10 or more leaves the footer ready for the next
                            // load-more.
                            view.mAdapter.loadMoreModule.loadMoreComplete()
                        }
                    }

                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                    view.my_smartRefresh.finishRefresh()
                    // The footer offers a retry, which asks for the same page again.
                    if (!isRefresh) {
                        // Example: mPage was 2 and load-more raised it to 3. On failure it drops
                        // back to 2, so the next attempt raises it to 3 again.
                        view.mPage--
                        view.mAdapter.loadMoreModule.loadMoreFail()
                    }
                }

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
