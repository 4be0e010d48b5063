/*
 * Shows a paged list of comments for one item, whose id and comment count arrive as intent extras
 * set by newIntent. Pull-to-refresh resets to page 1, and load-more advances the page. Both hand
 * the page and id to the presenter, which fills mAdapter and may roll mPage back. Without an id,
 * neither gesture requests anything.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import kotlinx.android.synthetic.main.layout_base_list.*

@RequiresPresenter(AllCommentPresenter::class)
class AllCommentAct : RxBaseActivity<AllCommentPresenter>() {

    // Page last requested. The presenter lowers it by one when a load-more fails.
    var mPage = 1
    private var mIsRefresh = true

    lateinit var mAdapter: AllCommentAdp

    override fun initViews(savedInstanceState: Bundle?) {

        val commoneNum = intent.getStringExtra("commoneNum")
        val id = intent.getStringExtra("id")
        nvSetBarTitle("全部评论($commoneNum)")




        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = AllCommentAdp()
        mRecyclerView.adapter = mAdapter

        // Starts a refresh at once, which triggers the refresh listener set below and loads page
        // 1. The layout's own load-more stays disabled because paging runs through the adapter's
        // load-more module.
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener {
            mPage = 1
            mIsRefresh = true
            if (id != null) {
                getPresenter().dataList(mIsRefresh, mPage, id)
            }
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            if (id != null) {
                getPresenter().dataList(mIsRefresh, mPage, id)
            }
        }


    }

    override fun getLayoutId(): Int {
        return R.layout.layout_base_list
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context, commoneNum: String, id: String?): Intent {
            val intent = Intent(context, AllCommentAct::class.java)
            intent.putExtra("commoneNum", commoneNum)
            intent.putExtra("id", id)
            return intent
        }
    }
}
