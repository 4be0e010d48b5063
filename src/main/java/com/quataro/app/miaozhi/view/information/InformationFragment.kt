/*
 * Shows the searchable information list and drives its paging through InformationFragPresenter.
 * Pull-down refresh, the keyboard search key and the adapter's load-more each set mPage and
 * mIsRefresh before calling presenter.dataList, and the presenter's result handling branches on
 * those two values. The SmartRefreshLayout handles only refresh, and paging comes from the
 * adapter's loadMoreModule. Because the presenter reads mAdapter, requests work only after
 * finishCreateView has assigned it. autoRefresh there fires the first load.
 */
package com.quataro.app.miaozhi.view.information

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.home.ConsultDetailsAct
import com.quataro.app.miaozhi.view.home.ConsultListAdp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/** 资讯动态 */
@RequiresPresenter(InformationFragPresenter::class)
class InformationFragment : RxBaseLazyFragment<InformationFragPresenter>() {
    /**
     * This is the 1-based page number of the last page requested.
     */
    private var mPage: Int = 1
    private var mIsRefresh = true
    lateinit var mAdapter: ConsultListAdp

    override fun getLayoutResId(): Int = R.layout.activity_layout_information
    /**
     * This is left empty because the first load comes from autoRefresh in finishCreateView.
     */
    override fun lazyLoad() {}

    override fun finishCreateView(state: Bundle?) {
        view!!.findViewById<TextView>(R.id.nv_title).text = "资讯动态"
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)
        // The adapter must exist before the listeners below are attached and before any presenter
        // callback touches it.
        mAdapter = ConsultListAdp()
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        //下拉刷新
        view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
        // The layout's own load-more is switched off because the adapter's loadMoreModule does the
        // paging.
        view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishLoadMore()
        view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setEnableLoadMore(false)
        // A pull-down always restarts from page 1, so the presenter replaces the list instead of
        // appending.
        view!!.findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setOnRefreshListener(OnRefreshListener  {
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        })
        //加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Each trigger asks for the next page. For example, after a refresh mPage is 1, so the
            // first scroll to the end requests page 2.
            mPage++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
        // Whole-item taps and taps on the content text both open ConsultDetailsAct with the
        // tapped item's id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val id: String? = mAdapter.data[position].id
            startActivity(id?.let { activity?.let { act -> ConsultDetailsAct.newIntent(act, it) } })
        }
        // Only the child with id content is handled, and taps on other child views are ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.content -> {
                    val id: String? = mAdapter.data[position].id
                    startActivity(id?.let { activity?.let { act -> ConsultDetailsAct.newIntent(act, it) } })

                }
            }
        }
        // Pressing the search key restarts from page 1 with the current text. Returning true
        // consumes that action, and any other editor action returns false to get default handling.
        view!!.findViewById<EditText>(R.id.et_content).setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mPage = 1
                mIsRefresh = true
                presenter.dataList(mIsRefresh, mPage)
                return@OnEditorActionListener true
            }
            false
        })
    }

}
