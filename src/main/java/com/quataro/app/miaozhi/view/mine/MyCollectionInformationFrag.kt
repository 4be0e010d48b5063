/*
 * Shows the user's collected information items in a pull-to-refresh list that pages through the
 * adapter's load-more module. The refresh listener resets to page 1 and the load-more listener
 * advances the page; both hand the page to the presenter, which fills mAdapter and steps mPage
 * back when a load-more fails. lazyLoad fetches nothing, so the first request comes from
 * autoRefresh in initData.
 */
package com.quataro.app.miaozhi.view.mine

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.home.ConsultListAdp
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@RequiresPresenter(MyCollectionInformationFragPresenter::class)
class MyCollectionInformationFrag : RxBaseLazyFragment<MyCollectionInformationFragPresenter>() {

    /**
     * Built in initData; the presenter dereferences it, so no request may run before initData.
     */
    lateinit var mAdapter: ConsultListAdp
    private var mIsRefresh = true
    // The presenter takes a failed page back.
    var mPage = 1

    override fun getLayoutResId(): Int {
        return R.layout.listview_frag_fresh
    }

    override fun finishCreateView(state: Bundle?) {
        initData()
    }

    override fun lazyLoad() {
    }

    fun initData() {
        requireView().findViewById<RecyclerView>(R.id.my_recyclerview).layoutManager = LinearLayoutManager(activity)
        mAdapter = ConsultListAdp()
        mAdapter.setMyCollectionInformationFrag(this)
        requireView().findViewById<RecyclerView>(R.id.my_recyclerview).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
        // The layout's own load-more is switched off because the adapter's load-more module does
        // the paging.
        requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setOnRefreshListener {
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        }

        // Example: after page 2 has loaded, reaching the end sends page 3; if that fails, the
        // presenter sets mPage back to 2, so the next attempt asks for page 3 again.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
    }

    companion object {

        fun newInstance(): MyCollectionInformationFrag {
            return MyCollectionInformationFrag()
        }
    }
}
