/*
 * A paged list screen for consult items. Pull-to-refresh, the adapter's load-more and the keyboard
 * search action all call presenter.dataList with the shared mPage and mIsRefresh fields. A refresh
 * or search resets these to page 1 and true, while load-more moves to the next page with false.
 * Tapping a row, or its child view R.id.content, opens ConsultDetailsAct for that row's id.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import kotlinx.android.synthetic.main.activity_layout_information.*

@RequiresPresenter(ConsultListPresenter::class)
class ConsultListAct : RxBaseActivity<ConsultListPresenter>() {
    lateinit var mAdapter: ConsultListAdp
    // Starts at 1, is reset to 1 on refresh or search, and goes up by one on each load-more. For
    // example, two load-mores after a refresh request page 3.
    var mPage = 1
    private var mIsRefresh = true
    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("资讯动态")
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = ConsultListAdp()
        mRecyclerView.adapter = mAdapter
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        // The refresh layout's own load-more is turned off, so the next page is requested only
        // through the adapter's loadMoreModule listener.
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener {
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val id=mAdapter.data[i].id
            startActivity(if(id==null) null else ConsultDetailsAct.newIntent(this,id))
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            when (view.id) {
                R.id.content -> {
                    val id=mAdapter.data[i].id
                    startActivity(if(id==null) null else ConsultDetailsAct.newIntent(this,id))
                }
            }
        }
        et_content.setOnEditorActionListener { view, actionId, keyEvent ->
            when (actionId) {
                // Only the search action is handled. Returning true consumes the event, while
                // every other action returns false and goes on to default handling.
                EditorInfo.IME_ACTION_SEARCH -> {
                    mPage = 1
                    mIsRefresh = true
                    presenter.dataList(mIsRefresh, mPage)
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, ConsultListAct::class.java)
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_information
    }
}
