/*
 * Shows the user's own dynamics in a pull-to-refresh list, paging through MyDynamicPresenter with
 * the same refresh and load-more pattern as the collection screens. Tapping a row opens its detail
 * screen. Each row's delete button asks for confirmation before handing the row's bean to the
 * presenter, and its share button opens the share flow with fixed content.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.MyDynamicBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.view.clap.ClapDetailsAct
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@RequiresPresenter(MyDynamicPresenter::class)
class MyDynamicAct : RxBaseActivity<MyDynamicPresenter>() {

    private var mIsRefresh = true
    private var mPage = 1
    lateinit var mAdapter: MyDynamicAdp

    override fun getLayoutId(): Int {
        return R.layout.layout_my_dynamic
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("我的动态")

        findViewById<RecyclerView>(R.id.my_recyclerview).layoutManager = LinearLayoutManager(this)
        mAdapter = MyDynamicAdp(this, 0)
        findViewById<RecyclerView>(R.id.my_recyclerview).adapter = mAdapter
        // The first page comes from autoRefresh; the layout's own load-more is turned off below
        // because the adapter's load-more module does the paging.
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).autoRefresh()
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh).setOnRefreshListener {
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        }

        // Each scroll to the end moves to the next page and requests it as a load-more, so the
        // result is appended rather than replacing the list.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val id = (adapter.getItem(position) as MyDynamicBean).id
            // A row whose bean has a null id does nothing when tapped.
            id?.let { startActivity(ClapDetailsAct.newIntent(this@MyDynamicAct, it)) }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_delete -> {
                    // The cancel action is empty, so only confirming reaches the presenter.
                    CommonUtil.showGeneralDialog(this@MyDynamicAct, "提示", "确定删除此动态吗？", "取消", "确定",
                        {
                        }) {
                        // The bean is read from the adapter when the user confirms, using the
                        // position captured at the tap.
                        var bean = mAdapter.data[position]
                        presenter.deleteInformation(bean)
                    }
                }
                R.id.btn_send -> ShareUtil.gotoShare(this@MyDynamicAct, "https://download.example/app/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")
            }
        }
    }


    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, MyDynamicAct::class.java)
        }
    }
}
