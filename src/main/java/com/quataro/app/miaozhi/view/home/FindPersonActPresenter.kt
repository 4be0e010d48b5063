/*
 * Loads one page of entries for FindPersonAct and feeds it into the activity's adapter, replacing
 * the list on refresh and appending on load-more. OperationModle.getDataList returns JSON, which
 * Gson parses into CompanyRecruitBean objects. A page with fewer than 10 entries is taken as the
 * last one and ends load-more. A failed load-more steps view.mPage back so the next attempt asks
 * for the same page.
 */
package com.quataro.app.miaozhi.view.home

import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.layout_find_person.*

class FindPersonActPresenter : BasePresenter<FindPersonAct>() {
    fun dataList(isRefresh: Boolean, hashMap: HashMap<String, String>) {
        if (isRefresh) {
            // A refresh turns this back on in case an earlier short page switched it off.
            view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true
        }
        OperationModle.getDataList(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.my_smartRefresh.finishRefresh()
                // The TypeToken carries the generic list type that Gson cannot read from the
                // erased class.
                val list = Gson().fromJson<ArrayList<CompanyRecruitBean>>(
                    json, object : TypeToken<List<CompanyRecruitBean?>?>() {}.type
                )
                if (isRefresh) {//下拉刷新
                    CommonUtil.setListData(view, view.mAdapter, list)
                    view.mAdapter.setList(list)

                    // With 7 entries, load-more ends; with 10, the footer stays ready for another
                    // page.
                    if (list.size < 10) {
                        //数据全部加载完毕
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    }
                } else {//加载更多
                    // Load-more results are appended after the rows already shown.
                    view.mAdapter.addData(list)
                    if (list.size < 10) {
                        //数据全部加载完毕
                        view.mAdapter.loadMoreModule.loadMoreEnd(true)
                        view.mAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
                    } else {
                        //成功获取更多数据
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
                    // If page 3 failed, mPage goes back to 2, and the next load-more raises it to
                    // 3 again.
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // A thrown error during load-more gets the same page rollback as onFail.
                if (!isRefresh) {
                    view.mPage--
                    view.mAdapter.loadMoreModule.loadMoreFail()
                }
            }
        })
    }
}
