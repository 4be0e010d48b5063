/*
 * Shows a paged list of posts with pull-to-refresh and load-more, and routes each item's actions
 * to the presenter, a share sheet, a report dialog or a detail screen. The refresh listener and
 * the adapter's load-more listener share mPage and mIsRefresh and pass both to getData. Refresh
 * resets the page to 1, and load-more moves it forward by one. Collect and report go through
 * ClapFragPresenter, and a tap on an item opens ClapDetailsAct with that item's id.
 */
package com.quataro.app.miaozhi.view.clap

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.ClapBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 描述:随手拍
 */
@RequiresPresenter(ClapFragPresenter::class)
class ClapFragment : RxBaseLazyFragment<ClapFragPresenter>() {
    /**
     * Assigned in finishCreateView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: ClapAdp

    /**
     * Page number sent with each request: 1 after a refresh, and each load-more adds one, so after
     * two load-mores it is 3.
     */
    var mPage = 1
    /**
     * Sent to getData with mPage: true from the refresh listener, false from the load-more
     * listener.
     */
    private var mIsRefresh = true

    /**
     * Does nothing; all loading is wired up in finishCreateView.
     */
    override fun lazyLoad() {

    }

    override fun finishCreateView(state: Bundle?) {
        view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)?.autoRefresh()
        view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)?.finishLoadMore()
        // Load-more on the refresh layout is off, so the adapter's loadMoreModule below is the
        // only source of next-page requests.
        view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)?.setEnableLoadMore(false)
        view?.findViewById<SmartRefreshLayout>(R.id.mSmartRefresh)?.setOnRefreshListener {
            //刷新
            mPage = 1
            mIsRefresh = true
            getPresenter().getData(mIsRefresh, mPage)
        }

        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.layoutManager = LinearLayoutManager(getActivity())
        mAdapter = ClapAdp(this)
        view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter = mAdapter
        // mPage is raised before the request, so the first load-more asks for page 2.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            getPresenter().getData(mIsRefresh, mPage)
        }

        // Collect passes the position and item to the presenter, and report opens the dialog with
        // the item's id.
        mAdapter.onItemActionLis(object : onItemActionLisenter {
            override fun onCollectionAction(pos: Int, item: ClapBean) {
                getPresenter().collectionAction(pos, item)
            }

            override fun onSendAction(pos: Int, item: ClapBean) {

                // Neither pos nor item is used, so every item shares the same fixed title, text
                // and icon.
                ShareUtil.gotoShare(requireActivity(), "https://share.example/miaozhi/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")
            }

            override fun onReportAction(pos: Int, item: ClapBean) {
                showReportDialog(item.id)
            }

        })

        // The tapped item is cast to ClapBean, and only its id is passed to the detail screen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean: ClapBean = adapter.getItem(position) as ClapBean
            startActivity(activity?.let { ClapDetailsAct.newIntent(it, bean.id) })
        }

    }

    /**
     * id is the id of the reported item, forwarded unchanged to reportAction.
     */
    fun showReportDialog(id: String) {
        // Cancel only dismisses the dialog; confirming hands the dialog itself to the presenter
        // together with the id and reason.
        val dialog = ShowReportDialog(activity)
        dialog.showData(object : ShowReportDialog.OnDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onSure(content: String) {

                // isEmpty only catches null or "", so a reason made of spaces is sent; on an empty
                // reason the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入举报原因")
                    return
                }
                getPresenter().reportAction(id, content, dialog)
            }

        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_clap
    }

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        fun newInstance(): ClapFragment {
            return ClapFragment()
        }
    }

}
