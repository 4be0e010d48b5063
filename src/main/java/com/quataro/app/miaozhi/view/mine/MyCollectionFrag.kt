/*
 * Lists the user's collected items in a pull-to-refresh RecyclerView and pages the data through
 * MyCollectionFragPresenter.dataList using a page number and a refresh flag. Tapping an item opens
 * its detail screen, and the star icon sends a collection request with the item's id and category.
 */
package com.quataro.app.miaozhi.view.mine

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.listview_frag_fresh.*

@RequiresPresenter(MyCollectionFragPresenter::class)
class MyCollectionFrag : RxBaseLazyFragment<MyCollectionFragPresenter>(){
    override fun getLayoutResId(): Int {
        return R.layout.listview_frag_fresh
    }

    override fun lazyLoad() {

    }

    companion object{
        fun newInstance(): MyCollectionFrag{
            return MyCollectionFrag()
        }
    }
    // Declared lateinit and assigned in initData, so it must not be read before finishCreateView
    // runs.
    lateinit var mAdapter: MyCollectionAdp
    // Passed to dataList along with the page: true on pull-to-refresh and false on load-more.
    private var mIsRefresh = true
    // Pages are 1-based; a refresh resets to 1, and the presenter takes a failed page back.
    var mPage = 1
    override fun finishCreateView(state: Bundle?) {
        initData()
    }
    fun initData(){
        my_recyclerview.layoutManager = LinearLayoutManager(activity)
        mAdapter = MyCollectionAdp(activity as AppCompatActivity)
        my_recyclerview.adapter = mAdapter
        // The fragment starts the first refresh itself. SmartRefresh load-more is switched off, so
        // further pages come only from the adapter's load-more module.
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener {
            mPage = 1
            mIsRefresh = true
            getPresenter().dataList(mIsRefresh, mPage)
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // For example, after page 1 has loaded, the next load-more requests page 2 with the
            // refresh flag set to false.
            mPage++;
            mIsRefresh = false
            getPresenter().dataList(mIsRefresh, mPage)
        }
        mAdapter.setOnItemClickListener{adapter, view, i ->
            CommonUtil.gotoDetailActivity(activity as RxAppCompatActivity,mAdapter.data[i].highestCategory,mAdapter.data[i],"4")
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val item = mAdapter.data[i]
            when (view.id) {
                R.id.iv_xing -> {
                    val map = HashMap<String, Any>()
                    map.put("id", item.id)
                    map.put("isCollect", "1")
                    map.put("categoryId", item.categoryId)
                    presenter.collectionAction(map)
                }

            }
        }
    }
}
