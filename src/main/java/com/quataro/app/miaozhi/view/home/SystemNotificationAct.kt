/*
 * Shows the system-message list. On start it asks the presenter to mark all messages as read and
 * then starts an automatic refresh. Pull-down refresh resets paging to page 1, and the adapter's
 * load-more listener moves to the next page. Both paths call SystemNotificationPresenter.dataList,
 * which writes back into mAdapter and the refresh layout. Tapping a row that carries both an
 * informationId and a formType opens its detail screen.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.SystemNotificationBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

@RequiresPresenter(SystemNotificationPresenter::class)
class SystemNotificationAct : RxBaseActivity<SystemNotificationPresenter>() {

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SystemNotificationAct::class.java)
        }
    }

    /**
     * This is public because the presenter reads view.mAdapter directly, so it must be assigned in
     * initViews before any presenter callback runs.
     */
    lateinit var mAdapter: SystemNotifitionAdp
    private var mIsRefresh = true
    /**
     * The page number is sent to the message-list request and starts at 1; refresh resets it to 1
     * and load-more increments it.
     */
    private var mPage = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_layout_system_notification
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        nvSetBarTitle("系统消息")
        val act = this

        //列表
        findViewById<RecyclerView>(R.id.mRecyclerView).setLayoutManager(LinearLayoutManager(act))
        mAdapter = SystemNotifitionAdp()
        findViewById<RecyclerView>(R.id.mRecyclerView).setAdapter(mAdapter)

        //全部 已读
        presenter.viewAllMessage()

        //列表数据 刷新加载更多
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)!!.autoRefresh() //第一次进入触发自动刷新
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)!!.finishLoadMore()
        // Pull-up loading on the refresh layout is switched off, so paging comes only from the
        // adapter's load-more module below.
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)!!.setEnableLoadMore(false) //禁止手动上拉加载更多
        findViewById<SmartRefreshLayout>(R.id.my_smartRefresh)!!.setOnRefreshListener { refreshLayout: RefreshLayout ->
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        }
        // RecyclerView 触底的监听
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page is increased before the request goes out; for example, after a full first
            // page the next call asks for page 2.
            mPage ++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
        // RecyclerView Item的点击监听
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, i: Int ->

            val item: SystemNotificationBean = mAdapter.data.get(i);
            val informationId = item.informationId;
            val formType = item.formType;

            // Both fields are required to build the detail bean; the adapter shows the arrow only
            // on these same rows.
            if (!TextUtils.isEmpty(informationId) && !TextUtils.isEmpty(formType)){
                val bean = CompanyRecruitBean()
                bean.id = informationId!!
                bean.formType = formType!!
                // The bean passed to the detail screen carries only id and formType; all its other
                // fields keep their defaults.
                startActivity(SingleClubDetailAct.newIntent(act, bean))
            }

        }
    }
}
