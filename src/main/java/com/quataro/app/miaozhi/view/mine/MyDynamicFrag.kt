/*
 * Shows the user's dynamics list with pull-to-refresh and adapter-driven load-more, leaving
 * network calls and list updates to MyDynamicFragPresenter. A refresh resets mPage to 1 and a
 * load-more increments it, then both call presenter.dataList. The presenter reads mAdapter and
 * mPage back from this fragment and lowers mPage when a load-more page fails. Row taps open
 * ClapDetailsAct, and child taps collect, share or report. lazyLoad is empty, so loading starts
 * from finishCreateView.
 */
package com.quataro.app.miaozhi.view.mine

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.clap.ClapDetailsAct
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.listview_frag_fresh.*

@RequiresPresenter(MyDynamicFragPresenter::class)
class MyDynamicFrag : RxBaseLazyFragment<MyDynamicFragPresenter>() {

    // Assigned in initData before any presenter call; dataList touches it, so a request made
    // before initData would throw.
    lateinit var mAdapter: MyDynamicAdp
    // The presenter takes a failed page back.
    var mPage = 1
    // Tells dataList whether to replace the list or append a page.
    private var mIsRefresh = true

    override fun getLayoutResId(): Int {
        return R.layout.listview_frag_fresh
    }

    override fun finishCreateView(state: Bundle?) {
        initData()
    }

    override fun lazyLoad() {

    }

    fun initData() {
        my_recyclerview!!.layoutManager = LinearLayoutManager(activity)
        // Type 1 makes every row show ll_like_container.
        mAdapter = MyDynamicAdp(activity as RxAppCompatActivity, 1)
        my_recyclerview!!.adapter = mAdapter
        // Starts the first load; the refresh listener set below is what turns it into
        // dataList(true, 1).
        my_smartRefresh.autoRefresh()//自动刷新
        my_smartRefresh.finishLoadMore()
        // Paging is handled by the adapter's loadMoreModule, so the refresh layout's own load-more
        // stays off.
        my_smartRefresh.setEnableLoadMore(false)
        // 下拉
        my_smartRefresh.setOnRefreshListener { refreshLayout ->
            mPage = 1
            mIsRefresh = true
            presenter.dataList(mIsRefresh, mPage)
        }
        // 上拉
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // Incremented before the request, so a failed page 3 is taken back to 2 by the
            // presenter and a retry asks for 3 again.
            mPage++
            mIsRefresh = false
            presenter.dataList(mIsRefresh, mPage)
        }
        // A row whose id is null starts no activity.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(
                ClapDetailsAct.newIntent(
                    view.context,
                    mAdapter.data[position].id ?: return@setOnItemClickListener
                )
            )
        }

        // 收藏、分享、举报
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mAdapter.data[position] ?: return@setOnItemChildClickListener
            when (view.id) {
                //收藏
                R.id.btn_collect -> {
                    // A null id or flag is sent as an empty string; on success the presenter
                    // reloads the list, which redraws the icon from the new data.
                    presenter.collectionAction(bean.id ?: "", bean.isCollect ?: "")
                }
                //分享
                R.id.btn_send_2 -> {
                    context?.let {
                        // The link, icon and texts are the same for every row and do not depend on
                        // bean.
                        ShareUtil.gotoShare(
                            it,
                            "https://download.example/app/install.html",
                            R.mipmap.icon,
                            "秒知",
                            "生活在于高效便捷"
                        )
                    }
                }
                //举报
                R.id.btn_us -> {
                    // Rows without an id cannot be reported.
                    bean.id?.let { id -> showReportDialog(id) }
                }
            }
        }
    }

    /**
     * 举报弹框
     */
    fun showReportDialog(id: String) {
        // An empty reason keeps the dialog open with a toast; otherwise the presenter dismisses it
        // only after the report succeeds.
        val dialog = ShowReportDialog(activity)
        dialog.showData(object : ShowReportDialog.OnDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onSure(content: String) {
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入举报原因")
                    return
                }
                presenter.reportAction(id, content, dialog)
            }
        })
    }

    companion object {
        /**
         * Takes no arguments; all state is built in initData.
         */
        fun newInstance(): MyDynamicFrag {
            return MyDynamicFrag()
        }
    }
}
