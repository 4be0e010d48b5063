/*
 * Shows a paged list of posts for one menu category, with keyword search, three drop-down filters
 * (sex, publish time, marital status) and a publish button. Each filter label stores its chosen id
 * in its view tag. requestData reads those tags, the keyword, the page and the category id into a
 * request map, then passes it to the presenter together with a refresh-or-append flag.
 * requestFromOne restarts at page 1, and the adapter's load-more listener moves to the next page.
 * The last clicked row is remembered so that an EventBus event can later open its detail screen.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.dialog.dialog.IDialog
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
import com.quataro.app.miaozhi.view.publish.PublishMarryAndFriendAct

import java.io.Serializable

import kotlinx.android.synthetic.main.layout_single_club.*

import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(SingleClubPresenter::class)
class SingleClubAct : RxBaseActivity<SingleClubPresenter>() {
    /**
     * Built in initAdapter. Its load-more module, not the refresh layout, drives paging past page
     * 1.
     */
    lateinit var mAdapter: CompanyRecruitAdp
    /**
     * The last clicked row. It stays null until a row is tapped, so onEvent does nothing before
     * then.
     */
    private var item: CompanyRecruitBean? = null
    private lateinit var mMarital: ArrayList<PostBean>
    private var menuBean: MenuBean? = null
    /**
     * The numeric id of menuBean, sent as "pid" with every request and used to pick the row
     * layout.
     */
    private var mPid = 0
    private var mPublicTimeList: ArrayList<PostBean> = ArrayList()
    private var mSexList: ArrayList<PostBean> = ArrayList()
    /**
     * mPage and mIsRefresh travel together: requestFromOne sets page 1 and refresh true, while
     * load-more adds one to the page and sets refresh false, so results are appended.
     */
    private var mPage = 1
    private var mIsRefresh = true
    /**
     * One adapter is shared by all three drop-downs. Each label's click swaps in its own list
     * before the popup opens.
     */
    private val mSortAdapter = DefChooseTypeAdapter()

    /**
     * Only WEIIXN_SUCCESS_CLICK is handled. It reopens the detail screen for the remembered row,
     * and all other events are ignored.
     */
    @Subscribe
    override fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            MyEvent.WEIIXN_SUCCESS_CLICK -> {
                item?.let { startActivity(GetJobDetailAct.newIntent(this, it, 0)) }
            }
            else -> {
            }
        }
    }

    override fun needRegisterEventBus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_single_club
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("menuBean") != null) {
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        }
        // The marital and publish-time lists come from the stored "commentType" object. An "all"
        // entry is then put at index 0 of each list further down.
        val commentTypeBean = PreferencesUtils.getObject(this, "commentType") as ChooseTypeBean
        mMarital = commentTypeBean.maritalStatusList
        mPublicTimeList = commentTypeBean.publishTime
        mPid = menuBean?.id?.toInt()!!
        nvSetBarTitle(menuBean?.name)
        nvShowRightText(true, "发布")
        my_smartRefresh.autoRefresh()
        my_smartRefresh.finishLoadMore()
        // Load-more is turned off on the refresh layout because the adapter's load-more module
        // handles paging.
        my_smartRefresh.setEnableLoadMore(false)
        my_smartRefresh.setOnRefreshListener { requestFromOne() }
        // Must run after mPid is set, because the adapter is built from mPid and menuBean.
        initAdapter()
        publishOnClick()
        // Index 0 is always the "all" choice. showTypePop clears the tag when position 0 is
        // picked, so "all" sends no parameter at all.
        mMarital.add(0, PostBean("0", "全部", false))
        mPublicTimeList.add(0, PostBean("0", "全部", false))
        mSexList.add(PostBean("0", "全部", false))
        // Sex ids: female is "0" and male is "1". The "all" entry also has id "0", but it is never
        // sent because position 0 clears the tag.
        mSexList.add(PostBean("0", "女", false))
        mSexList.add(PostBean("1", "男", false))
        tv_sex.setOnClickListener {
            mSortAdapter.setList(mSexList)
            showTypePop(tv_sex)
        }
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }
        tv_publice_time.setOnClickListener {
            mSortAdapter.setList(mPublicTimeList)
            showTypePop(tv_publice_time)
        }
        tv_marry_status.setOnClickListener {
            mSortAdapter.setList(mMarital)
            showTypePop(tv_marry_status)
        }

        // The keyboard search action reloads from page 1 and returns true to consume the action.
        // Other actions fall through.
        et_content.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requestFromOne()
                true
            } else false
        }
    }

    private fun requestFromOne() {
        mPage = 1
        mIsRefresh = true
        requestData()
    }

    /**
     * Optional keys are added only when set. For example, page 2, pid 5 and a sex tag of "1" give
     * {currentPage=2, pid=5, sex=1}. Keyword, maritalStatus and publishTime are left out.
     */
    private fun requestData() {
        val map = HashMap<String, String>()
        map.put("currentPage", "$mPage")
        map["pid"] = "$mPid"
        if (!TextUtils.isEmpty(et_content.text.toString())) {
            map["keyWord"] = et_content.text.toString()
        }
        if (tv_marry_status.tag != null) {
            map["maritalStatus"] = tv_marry_status.tag as String
        }
        if (tv_publice_time.tag != null) {
            map["publishTime"] = tv_publice_time.tag as String
        }
        if (tv_sex.tag != null) {
            map["sex"] = tv_sex.tag as String
        }
        presenter.dataList(mIsRefresh, map)
    }

    /**
     * The popup is always anchored under ll_filter_container1, whichever label opened it. The
     * chosen label's tag, text and colour are updated through the textView argument.
     */
    fun showTypePop(textView: TextView) {
        DropDownMenu.Builder(this)
            .setView(R.layout.item_view)
            .setOnBindViewHolder { holder: DropDownMenu.ViewHolder, builder: DropDownMenu.Builder ->
                val recyclerView = holder.getView<RecyclerView>(R.id.item_choice_recycler)
                recyclerView.layoutManager = LinearLayoutManager(this)
                recyclerView.adapter = mSortAdapter
                val layoutParams: ViewGroup.LayoutParams = recyclerView.layoutParams
                // This cast requires the recycler's parent in item_view to be a LinearLayout.
                // Otherwise it throws.
                val params = layoutParams as LinearLayout.LayoutParams
                params.height = DensityUtil.dip2px(this, 260f)
                recyclerView.layoutParams = params
                // The click listener is set again on every show so that it writes to the label
                // that opened this popup, not an earlier one.
                mSortAdapter.setOnItemClickListener { adapter, view, position ->
                    mSortAdapter.updateItem(position)
                    val postBean: PostBean = mSortAdapter.data.get(position)
                    // Picking position 0 resets the label to "all", with no tag and the title
                    // colour. Any other position stores the item id and uses the primary colour.
                    if (position == 0) {
                        textView.tag = null
                    } else {
                        textView.tag = postBean.id
                    }

                    textView.text = postBean.content
                    if (position == 0) {
                        textView.setTextColor(ContextCompat.getColor(this, R.color.base_primary_text_title))
                    } else {
                        textView.setTextColor(ContextCompat.getColor(this, R.color.base_primary))
                    }
                    requestFromOne()
                    builder.dismiss()
                }
            }.create().showAsDropDown(ll_filter_container1)
    }


    /**
     * The publish button opens the sex chooser only when menuBean is present.
     */
    fun publishOnClick() {
        nvShowRightBar().setOnClickListener {
            menuBean?.let { showChooseSexPop(it) }
        }
    }

    /**
     * The child MenuBean whose formType is "man" or "woman" is passed, along with the parent bean,
     * to the publish screen. If no child matches, the tap does nothing and the dialog stays open.
     */
    private fun showChooseSexPop(bean: MenuBean) {
        CommonUtil.showPopWithCustom(
            this,
            R.layout.layout_choose_sex_pop,
            0.8f,
            object : CommonUtil.BuildChildListener {
                override fun onBuildChildListener(dialog: IDialog?, view: View?, layoutRes: Int) {
                    val children: List<MenuBean>? = bean.children
                    val tv_man: TextView? = view?.findViewById(R.id.tv_man)
                    val tv_woman: TextView? = view?.findViewById(R.id.tv_woman)
                    tv_man?.setOnClickListener {
                        val manBean = children?.find { "man" == it.formType }
                            ?: return@setOnClickListener
                        startActivity(
                            PublishMarryAndFriendAct.newIntent(
                                this@SingleClubAct,
                                manBean,
                                bean
                            )
                        )
                        dialog?.dismiss()
                    }
                    tv_woman?.setOnClickListener {
                        val womenBean = children?.find { "woman" == it.formType }
                            ?: return@setOnClickListener
                        startActivity(
                            PublishMarryAndFriendAct.newIntent(
                                this@SingleClubAct,
                                womenBean,
                                bean
                            )
                        )
                        dialog?.dismiss()
                    }

                }
            })
    }

    fun initAdapter() {
        // The last argument, "0", is passed unchanged and also goes to gotoDetailActivity below.
        mAdapter = CompanyRecruitAdp(this, menuBean!!, CommonUtil.getLayout(mPid), mPid, "0");
        mRecyclerView.layoutManager =
            LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            requestData()
        }
        // The clicked row is stored in item before navigating, so the EventBus handler can reopen
        // it. If the menu id is null, pid falls back to an empty string.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            item = adapter.data.get(position) as CompanyRecruitBean
            val pid = if (menuBean?.id == null) "" else menuBean?.id!!
            CommonUtil.gotoDetailActivity(this, pid, item!!, "0")
        }
    }

    companion object {
        /**
         * The extra may be null, but initViews then fails at its !! unwraps, so callers should
         * pass a bean that has an id.
         */
        fun newIntent(context: Context, menuBean: MenuBean?): Intent {
            val intent = Intent(context, SingleClubAct::class.java)

            intent.putExtra("menuBean", menuBean as Serializable?)
            return intent
        }
    }

}
