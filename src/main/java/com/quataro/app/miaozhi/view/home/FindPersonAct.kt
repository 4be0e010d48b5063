/*
 * Shows a searchable, paged list of entries for the menu category passed in by newIntent, and lets
 * the user publish a new entry or open an entry's details. initViews reads the MenuBean, takes
 * mPid from its id and wires pull-to-refresh and the keyboard search key to requestFromOne.
 * requestFromOne resets paging, then requestData sends the query to the presenter. The presenter
 * fills mAdapter and reads and rolls back mPage, so these fields are shared with it. The tapped
 * entry is remembered in item so that a later MyEvent can reopen its detail screen.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.details.GetJobDetailAct
import com.quataro.app.miaozhi.view.publish.PublishFindPersonThingsAct
import com.quataro.app.miaozhi.view.publish.PublishTravelAct
import kotlinx.android.synthetic.main.layout_find_person.*
import org.greenrobot.eventbus.Subscribe

/**
 *找人（找物）
 */
@RequiresPresenter(FindPersonActPresenter::class)
class FindPersonAct : RxBaseActivity<FindPersonActPresenter>() {
    companion object {
        /**
         * The bean goes under the "menuBean" key, which initViews reads back with
         * getSerializableExtra.
         */
        fun newIntent(context: Context, menuBean: MenuBean): Intent {
            val intent = Intent(context, FindPersonAct::class.java)
            intent.putExtra("menuBean", menuBean)
            return intent
        }
    }

    private var menuBean: MenuBean? = null
    lateinit var mAdapter: CompanyRecruitAdp
    /**
     * Taken from menuBean.id; it is sent as "pid" and also picks the row layout.
     */
    private var mPid = 0 //当前tab
    /**
     * Not private because the presenter decrements it when a load-more page fails.
     */
    var mPage = 1//当前页
    /**
     * Tells the presenter whether to replace the list or append to it.
     */
    private var mIsRefresh = true//标识是否刷新
    private var item: CompanyRecruitBean? = null

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {//微信分享回调
            MyEvent.WEIIXN_SUCCESS_CLICK -> {
                item?.let {
                    startActivity(
                        GetJobDetailAct.newIntent(
                            this@FindPersonAct,
                            it,
                            0
                        )
                    )
                }
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * menuBean must be read before mPid and initAdapter use it; without the extra, the !! on mPid
     * throws.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("menuBean") != null)
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        mPid = menuBean?.id?.toInt()!!
        nvSetBarTitle(menuBean?.name)
        nvShowRightText(true, "发布")
        KeyboardUtil.hideInput(this)
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        // Paging is done by the adapter's loadMoreModule, so the refresh layout's own load-more is
        // switched off.
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener {
            requestFromOne()
        }
        initAdapter()
        publishOnClick()

        // Tapping the footer area drops focus from the search box and hides the keyboard.
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }
        // The search key restarts from page 1 with the box's current text; other editor actions
        // are left to the default handling.
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestFromOne()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    private fun requestFromOne() {
        mPage = 1
        mIsRefresh = true
        requestData()
    }

    /**
     * With page 2, pid 5 and "abc" typed, this sends {currentPage=2, pid=5, keyWord=abc}; an empty
     * box sends no keyWord at all.
     */
    private fun requestData() {
        var hashMap = HashMap<String, String>()
        hashMap["currentPage"] = mPage.toString()
        hashMap["pid"] = mPid.toString()
        if (!TextUtils.isEmpty(et_content.text.toString()))
            hashMap["keyWord"] = et_content.text.toString()
        presenter.dataList(mIsRefresh, hashMap)
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    fun publishOnClick() {
        nvShowRightBar().setOnClickListener {
            // A formType other than "findThings" or "travel" makes the button do nothing.
            when (menuBean?.formType) {
                //发布找人的物件
                "findThings" -> startActivity(
                    PublishFindPersonThingsAct.newIntent(
                        this@FindPersonAct,
                        menuBean!!
                    )
                )
                //发布出行
                "travel" -> {
                    startActivity(PublishTravelAct.newIntent(this@FindPersonAct, menuBean!!))

                }
            }
        }
    }

    fun initAdapter() {
        // The !! throws if menuBean is null, so this must run after menuBean has been read.
        mAdapter = menuBean?.let {
            CompanyRecruitAdp(
                this,
                it,
                CommonUtil.getLayout(mPid),
                mPid,
                "0"
            )
        }!!
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        //加载更多
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page advances before the request; on failure the presenter steps it back, so a
            // retry asks for the same page.
            mPage++
            mIsRefresh = false
            requestData()
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            item = mAdapter.data[position]
            if (menuBean != null) {
                CommonUtil.gotoDetailActivity(this, menuBean!!.id, item!!, "0")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_find_person
    }
}
