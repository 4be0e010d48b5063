/*
 * Lists the signed-in member's comment notifications with pull-to-refresh and load-more paging.
 * EvaluateNotificationPresenter fetches the pages. The activity owns mPage and mAdapter, which the
 * presenter reads and moves back on failure. A refresh resets the page to 1, and a load-more
 * increments it before the request. The refresh layout's own load-more is switched off, and paging
 * runs through the adapter's loadMoreModule.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@RequiresPresenter(EvaluateNotificationPresenter::class)
class EvaluateNotificationAct : RxBaseActivity<EvaluateNotificationPresenter>() {
    /**
     * Tells the presenter whether to replace the list or append to it.
     */
    private var mIsRefresh: Boolean = true
    /**
     * Public so the presenter can move it back after a failed load-more.
     */
    var mPage: Int = 1
    /**
     * Assigned in initViews. Any earlier access throws.
     */
    lateinit var mAdapter: EvalueateNotifitionAdp

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_system_notification;
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("评论");

    findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(
        LinearLayoutManager(
            this@EvaluateNotificationAct
        )
    )
    mAdapter = EvalueateNotifitionAdp()
    findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mAdapter);
    // The first page is requested through autoRefresh rather than by a direct presenter call.
    findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
    findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishLoadMore()
    // Paging does not use the layout's own load-more. It uses the adapter's loadMoreModule
    // listener below.
    findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setEnableLoadMore(false)

    findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setOnRefreshListener{    //下拉刷新
        // A pull-down always restarts from page 1.
        mPage = 1
        mIsRefresh = true
        presenter.dataList(mIsRefresh, mPage)
    }

    mAdapter.loadMoreModule.setOnLoadMoreListener { //上拉加载
        // Incremented before the request. The presenter rolls it back if that page fails.
        mPage++
        mIsRefresh = false
        presenter.dataList(mIsRefresh, mPage)
    }
}


    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, EvaluateNotificationAct::class.java)
        }
    }


}
