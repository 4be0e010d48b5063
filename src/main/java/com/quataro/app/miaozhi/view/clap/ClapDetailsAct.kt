/*
 * Shows one post's detail screen: a header with author, time, text, pictures and action buttons
 * sits above a paged comment list, with a comment input below. initViews sets up the list and
 * refresh handling, inserts the header into the comment adapter, then asks the presenter for the
 * post details and the first page of comments. Pull-to-refresh and load-more share the paging
 * state mPage and mIsRefresh. The header views are lateinit fields filled in by addHeaderView, so
 * any code touching them must run after it.
 */
package com.quataro.app.miaozhi.view.clap

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.ShowReportDialog
import com.quataro.app.miaozhi.entity.CommentBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.ShareUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.CircleImageView
import kotlinx.android.synthetic.main.layout_clap_details.*

/**
 * 帖子评论
 */
@RequiresPresenter(ClapDetailsPresenter::class)
class ClapDetailsAct : RxBaseActivity<ClapDetailsPresenter>() {
    // Starts at 1; requestDataFromOne resets it and load-more increments it.
    private var mPage = 1//评论列表页数
    private var mIsRefresh = true
    private var mId = ""
    lateinit var mAdapter: ClapCommentAdp//评论列表适配器

    lateinit var mHeadImg: CircleImageView
    lateinit var mTvName: TextView
    lateinit var mTvTime: TextView
    lateinit var mTvContent: TextView
    lateinit var mTvCommentCount: TextView
    lateinit var mPicView: RecyclerView
    lateinit var mPicAdp: PicAdapter
    lateinit var mImgColl: ImageView
    // Passed unchanged to collectionAction on each tap of mImgColl; it starts empty.
    var mCollectionStatus = ""//是否收藏
    lateinit var mBtnReport: ImageView//举报
    lateinit var mBtnSend: ImageView//分享

    override fun initViews(savedInstanceState: Bundle?) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The cast requires the "id" extra, which newIntent always puts.
        mId = intent.getStringExtra("id") as String

        nvSetBarTitle("详情")
        comment_recyclerview.layoutManager = LinearLayoutManager(this)
        mAdapter = ClapCommentAdp()
        comment_recyclerview.adapter = mAdapter

        initEditAction(mId)

        //获取评论列表的数据
        requestDataFromOne()
        // Paging on the refresh layout is switched off, so the adapter's loadMoreModule handles
        // loading further pages.
        mSmartRefresh.finishLoadMore()
        mSmartRefresh.setEnableLoadMore(false)//是否启用上拉加载功能
        // With this set, the header stays visible even when the comment list is empty.
        mAdapter.headerWithEmptyEnable = true//头部空view显示
        mSmartRefresh.setOnRefreshListener { requestDataFromOne() }//下拉刷新
        // Each load-more call advances one page (1 → 2 → 3) and sends false so the request counts
        // as a next page rather than a reload.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            presenter.getCommentList(mIsRefresh, mId, mPage)
        }
        mAdapter.onDelCommentLis(object : ClapCommentAdp.OnDeleteCommentLisenter {
            override fun onDeleteAction(pos: Int, item: CommentBean) {

                presenter.delComment(item)
            }

        })

        //添加头部
        val headerView = addHeaderView()
        // addHeaderView fills mImgColl, mBtnReport and the other header fields, so it must run
        // before headViewAction. Otherwise those lateinit fields throw when accessed.
        mAdapter.addHeaderView(headerView)
        //获取详情数据
        presenter.getData(mId)
         //相关点击事件
        headViewAction()
    }
    // Used both on first load and on pull-to-refresh; it restarts paging from page 1.
    fun requestDataFromOne() {
        mPage = 1
        mIsRefresh = true
        presenter.getCommentList(mIsRefresh, mId, mPage)
    }

    /**
     * 各种点击事件
     */
    fun headViewAction() {
        mImgColl.setOnClickListener {
            presenter.collectionAction(mId, mCollectionStatus)
        }
        mBtnReport.setOnClickListener {
            showReportDialog(mId)
        }
        mBtnSend.setOnClickListener {
            ShareUtil.gotoShare(this, "https://app.share-demo.example/install.html", R.mipmap.icon, "秒知", "生活在于高效便捷")
        }
    }

    // A fresh dialog is built on each tap. The presenter receives it along with the report text.
    fun showReportDialog(id: String) {
        val dialog = ShowReportDialog(this)
        dialog.showData(object : ShowReportDialog.OnDialogListener {
            override fun onCancel() {
                dialog.dismiss()
            }

            override fun onSure(content: String) {
                // An empty reason keeps the dialog open and sends nothing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showShort("请输入举报原因")
                    return
                }
                presenter.reportAction(id, content, dialog)
            }

        })
    }

    /**
     * 发布评论
     */
    fun initEditAction(id: String) {
        // Returns true only for the send action, which consumes the event. Other editor actions
        // return false and get default handling.
        et_comment.setOnEditorActionListener { textView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val content = textView!!.text.toString()
                submitInfo(id, content)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    /**
     * 发布评论
     */
    fun submitInfo(id: String, content: String) {
        // Empty input shows a toast and makes no request. The keyboard is hidden only once a
        // comment is actually submitted.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请输入评论内容")
            return
        }
        presenter.addComment(id, content)
        KeyboardUtil.hideSoftKeyboard(this, currentFocus)
    }

    /**
     * 设置头
     */
    fun addHeaderView(): View {
        // A null parent is passed because the adapter attaches the header itself.
        val headView = LayoutInflater.from(this).inflate(R.layout.clap_detail_header_view, null)
        mHeadImg = headView.findViewById(R.id.img_head)
        mTvName = headView.findViewById(R.id.tv_name)
        mTvTime = headView.findViewById(R.id.tv_time)
        mTvContent = headView.findViewById(R.id.tv_content)
        mTvCommentCount = headView.findViewById(R.id.tv_comment_count)
        mPicView = headView.findViewById(R.id.picRecyclerview)
        mImgColl = headView.findViewById(R.id.img_collection)
        mBtnReport = headView.findViewById(R.id.btn_report)
        mBtnSend = headView.findViewById(R.id.btn_send)
        // Three columns, so, for example, 5 pictures are laid out as rows of 3 and 2.
        mPicView.layoutManager = GridLayoutManager(this, 3)
        mPicView.addItemDecoration(
            GridItemDecoration.Builder(this)
                .setHorizontalSpan(R.dimen.recycler_divide)
                .setVerticalSpan(R.dimen.recycler_divide)
                .setShowLastLine(false)
                .build()
        )
        mPicAdp = PicAdapter()
        mPicView.adapter = mPicAdp
        // Opens the full picture list at the tapped position.
        mPicAdp.setOnItemClickListener { adapter, view, position ->
            CommonUtil.openBigPic(this, mPicAdp.data as ArrayList<String>, position)
        }

        return headView
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * Builds the intent whose "id" extra initViews reads back.
         */
        fun newIntent(context: Context, id: String): Intent {
            val intent = Intent(context, ClapDetailsAct::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    // This layout provides comment_recyclerview, mSmartRefresh and et_comment, which are reached
    // through the synthetic import.
    override fun getLayoutId(): Int =
        R.layout.layout_clap_details
}
