/*
 * Shows a paged, filterable and searchable list of listings for one menu category passed in by
 * intent, and lets the user open a publish screen for that category. initViews reads the MenuBean,
 * loads cached filter option lists from preferences, puts an "all" entry with id "0" at the top of
 * each list, and wires the four filter headers to one shared drop-down adapter. Each header stores
 * the id of its chosen option as its view tag, and requestData turns those tags plus the search
 * text into the presenter's parameter map. Refresh, search and filter changes restart at page 1,
 * while load-more asks for the next page.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.PostBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.view.DensityUtil
import com.quataro.app.miaozhi.view.DropDownMenu
import com.quataro.app.miaozhi.view.adapter.DefChooseTypeAdapter
import com.quataro.app.miaozhi.view.details.GetJobDetailAct
import com.quataro.app.miaozhi.view.publish.PublishGetJobAct
import com.quataro.app.miaozhi.view.publish.PublishRecruitAct
import kotlinx.android.synthetic.main.layout_menu_type_list.*
import org.greenrobot.eventbus.Subscribe
import java.util.HashMap

// 筛选、搜索
@RequiresPresenter(MenuTypeListPresenter::class)
class MenuTypeListAct : RxBaseActivity<MenuTypeListPresenter>() {

    /**
     * The last tapped list entry, set by the adapter click listener; onEvent opens its detail
     * screen when WEIIXN_SUCCESS_CLICK arrives, and does nothing while it is still null.
     */
    private var item: CompanyRecruitBean? = null

    private var menuBean: MenuBean? = null

    /**
     * Category id, sent as "pid" with every request and used to choose the adapter's item layout.
     */
    private var mPid = 0

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * Stores the bean under the "menuBean" key that initViews reads back; it is read with
         * getSerializableExtra, so it travels as a Serializable.
         */
        fun newIntent(context: Context, menuBean: MenuBean): Intent {
            val intent = Intent(context, MenuTypeListAct::class.java)
            intent.putExtra("menuBean", menuBean)
            return intent
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("menuBean") != null) {
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        }
        // Throws if no bean was passed or its id is null, so this screen cannot start without a
        // category id.
        mPid = menuBean?.id?.toInt()!!
        nvSetBarTitle(menuBean?.name)
        nvShowRightText(true, "发布")
        // Recruitment lists relabel the two headers and hide the education filter; every other
        // form type shows it.
        if ("recruitment" == menuBean?.formType) {
            tv_position_demand.setText("招聘岗位")
            tv_type_demand.setText("招聘类型")
            tv_education.visibility = View.GONE
        } else {
            tv_position_demand.setText("应聘岗位")
            tv_type_demand.setText("应聘类型")
            tv_education.visibility = View.VISIBLE
        }
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        // Paging comes from the adapter's loadMoreModule, so load-more on the refresh layout stays
        // off.
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener { requestFromOne() }
        initAdapter()
        publishOnClick()
        KeyboardUtil.hideInput(this)

        // The "commentType" object must already be in preferences, because the cast fails on a
        // missing value.
        val chooseTypeBean = PreferencesUtils.getObject(this, "commentType") as ChooseTypeBean
        mPostList = chooseTypeBean.professionList
        mRecruitTypeList = chooseTypeBean.recruitmentType
        educationList = chooseTypeBean.education
        mPublicTimeList = chooseTypeBean.publishTime

        // Index 0 of each list is the "all" option; the drop-down treats position 0 as clearing
        // that filter.
        mPostList.add(0, PostBean("0", "全部", false))
        mRecruitTypeList.add(0, PostBean("0", "全部", false))
        educationList.add(0, PostBean("0", "全部", false))
        mPublicTimeList.add(0, PostBean("0", "全部", false))

        // Tapping the footer takes focus from the search box and hides the keyboard.
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }

        // All four headers share mSortAdapter, so each one loads its own option list into it
        // before the drop-down opens.
        tv_publice_time.setOnClickListener {
            mSortAdapter.setList(mPublicTimeList)
            showTypePop(tv_publice_time)
        }
        tv_position_demand.setOnClickListener {
            mSortAdapter.setList(mPostList)
            showTypePop(tv_position_demand)
        }
        tv_education.setOnClickListener {
            mSortAdapter.setList(educationList)
            showTypePop(tv_education)
        }
        tv_type_demand.setOnClickListener {
            mSortAdapter.setList(mRecruitTypeList)
            showTypePop(tv_type_demand)
        }
        // Only the search key reloads the list; other actions return false and get their default
        // handling.
        et_content.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestFromOne()
                return@OnEditorActionListener true
            }
            false
        })

    }

    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------" + event)
        when (event) {
            MyEvent.WEIIXN_SUCCESS_CLICK -> {
                item?.let { startActivity(GetJobDetailAct.newIntent(this, it, 0)) }
            }
            else -> {
            }
        }
    }

    private lateinit var mPostList: ArrayList<PostBean>
    private lateinit var mRecruitTypeList: ArrayList<PostBean>
    private var mPublicTimeList: ArrayList<PostBean> = ArrayList()
    private lateinit var educationList: ArrayList<PostBean>

    /**
     * One-based page index; mIsRefresh is passed to presenter.dataList to tell a fresh page-1 load
     * from a load-more.
     */
    var mPage = 1
    private var mIsRefresh = true
    private fun requestFromOne() {
        mPage = 1
        mIsRefresh = true
        requestData()
    }

    /**
     * Adds optional keys only when set. For example, page 2 with search text "cook" and a type tag
     * of "3" sends currentPage=2, pid, keyWord=cook and type=3.
     */
    private fun requestData() {

        val map = HashMap<String, String>()
        map["currentPage"] = mPage.toString()
        map["pid"] = mPid.toString()
        if (!TextUtils.isEmpty(et_content.text.toString())) {
            map["keyWord"] = et_content.text.toString()
        }
        // A null tag means "all" or nothing chosen yet, so the key is left out.
        if (tv_type_demand.getTag() != null) {
            map["type"] = tv_type_demand.getTag() as String
        }
        if (tv_position_demand.getTag() != null) {
            map["profession"] = tv_position_demand.getTag() as String
        }

        if (tv_publice_time.getTag() != null) {
            map["publishTime"] = tv_publice_time.getTag() as String
        }
        if (tv_education.getTag() != null) {
            map["education"] = tv_education.getTag() as String
        }

        presenter.dataList(mIsRefresh, map)
    }

    private val mSortAdapter = DefChooseTypeAdapter()
    /**
     * Builds a new drop-down under ll_filter_container on each call, with its list height fixed at
     * 260dp.
     */
    fun showTypePop(textView: TextView) {
        DropDownMenu.Builder(this)
            .setView(R.layout.item_view)
            .setOnBindViewHolder { holder, builder ->
                val mSortRecycler = holder.getView(R.id.item_choice_recycler) as RecyclerView
                mSortRecycler.layoutManager = LinearLayoutManager(this)
                mSortRecycler.adapter = mSortAdapter
                val params = mSortRecycler.layoutParams as LinearLayout.LayoutParams
                params.height = DensityUtil.dip2px(this, 260f)
                mSortRecycler.layoutParams = params
                // The listener is set again on every bind and captures textView, so a pick goes to
                // the header that opened this drop-down.
                mSortAdapter.setOnItemClickListener { adapter, view, position ->
                    mSortAdapter.updateItem(position)
                    val bean = mSortAdapter.data[position]
                    // Position 0 clears the tag and restores the default title color; any other
                    // position stores the option id and uses the primary color. Either way the
                    // list reloads from page 1.
                    if (position == 0) {
                        textView.setTag(null)
                    } else {
                        textView.setTag(bean.id)
                    }
                    textView.setText(bean.content)
                    if (position == 0)
                        textView.setTextColor(ContextCompat.getColor(this, R.color.base_primary_text_title))
                    else
                        textView.setTextColor(ContextCompat.getColor(this, R.color.base_primary))
                    requestFromOne()
                    builder.dismiss()
                }
            }
            .create()
            .showAsDropDown(ll_filter_container)
    }

    /**
     * Recruitment categories open the recruit publisher with the category id; every other form
     * type opens the job-seeking publisher.
     */
    fun publishOnClick() {
        nvShowRightBar().setOnClickListener {
            LogUtil.d("tttt-formType----" + menuBean?.formType)
            if ("recruitment" == menuBean?.formType) {
                // The intent stays null when there is no bean or the bean has no id.
                val intent = if (menuBean != null) {
                    if (menuBean!!.id == null) null
                    else PublishRecruitAct.newIntent(this, menuBean!!.id!!, menuBean!!)
                } else {
                    null
                }
                startActivity(intent)
            } else {
                startActivity(PublishGetJobAct.newIntent(this, menuBean!!))
            }

        }
    }

    /**
     * Returning true registers this screen on the event bus so that onEvent receives MyEvent
     * posts.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_menu_type_list
    }

    lateinit var mAdapter: CompanyRecruitAdp
    fun initAdapter() {

        // The adapter needs menuBean, so the !! below throws when it is null; the layout comes
        // from CommonUtil.getLayout for mPid.
        val adp = if (menuBean == null) {
            null
        } else {
            CompanyRecruitAdp(
                this,
                menuBean!!,
                CommonUtil.getLayout(mPid),
                mPid,
                "0"
            )

        }
        mAdapter = adp!!
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        // Load-more moves to the next page and clears mIsRefresh, so the new results are treated
        // as an append.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            requestData()
        }
        // The tapped entry is saved in item before navigation so that a later event can reopen its
        // detail screen.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            item = mAdapter.data[position]
            if (menuBean != null) {
                CommonUtil.gotoDetailActivity(this, menuBean!!.id, item!!, "0")
            }
        }
    }
}
