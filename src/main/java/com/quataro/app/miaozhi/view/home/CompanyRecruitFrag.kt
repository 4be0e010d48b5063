/*
 * Shows a paged list of posted information items and lets the user filter it by keyword,
 * second-level category and area, and delete, republish, recommend or publish drafts.
 * finishCreateView reads the tab id, requests areas from the presenter, then calls initData, which
 * builds the adapter from the fragment arguments and wires up refresh, load-more and click
 * handlers. Every list load goes through requestData, which reads the shared fields mPage,
 * mIsRefresh, content, categoryId and cityCode. Each filter entry point changes one of those
 * fields and calls requestFromOne, so results restart at page one. Paid actions open a bottom
 * popup that fills an order map and passes it to the presenter.
 */
package com.quataro.app.miaozhi.view.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.DensityUtil
import com.quataro.app.miaozhi.view.DropDownMenu
import com.quataro.app.miaozhi.view.adapter.DefChooseChildTypeAdapter
import com.quataro.app.miaozhi.view.details.GetJobDetailAct
import com.quataro.app.miaozhi.widget.SlidingTabLayout
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.listview_frag_fresh.*
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(CompanyRecruitPresenter::class)
class CompanyRecruitFrag : RxBaseLazyFragment<CompanyRecruitPresenter>() {

    //一级菜单点击的id
    private var mTabId: String = ""
    /**
     * Last item tapped in the list; the WEIIXN_SUCCESS_CLICK event reopens its detail page, and
     * does nothing while it is still null.
     */
    private var item: CompanyRecruitBean? = null

    //适配器
    lateinit var mAdapter: CompanyRecruitAdp

    //一级菜单的内容
    private var menuBean: MenuBean? = null

    //地区code
    private var cityCode:String? = ""

    //地区集合
    var proviceList:ArrayList<ProvinceBean> = ArrayList()

    //类型id
    private var categoryId: String? = ""
    private var saveCategoryId: String? = ""

    //二级菜单适配器
    private lateinit var defChooseChildTypeAdapter: DefChooseChildTypeAdapter

    /**
     * Taken from the "type" argument. "1", "2" and "3" pick dedicated presenter lists in
     * requestData, and "4" skips the first automatic load in initData.
     */
    private var type: String? = ""

    /**
     * Load-more increments this; requestFromOne resets it to 1.
     */
    var mPage = 1//当前页
    /**
     * True for a reload from page one and false for load-more; it is passed to the presenter with
     * every request.
     */
    var mIsRefresh = true//刷新还是加载更多
    /**
     * Keyword set by setSearchKey. It is sent as keyWord only when it is non-empty, and type "3"
     * never sends it.
     */
    var content = ""//搜索关键字

    companion object {
        fun newInstance(): CompanyRecruitFrag {
            return CompanyRecruitFrag()
        }
    }

    /**
     * Returning true opts this fragment into EventBus delivery, which onEvent relies on.
     */
    override fun needRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe
    fun onEvent(event: MyEvent) {
        LogUtil.e("-----event------$event")
        when (event) {
            // Rebuilds the adapter and listeners and reloads, the same as the first setup.
            MyEvent.WEIIXN_SUCCESS -> {
                initData()
            }
            MyEvent.WEIIXN_SUCCESS_CLICK -> {
                activity?.let { act ->
                    item?.let { act.startActivity(GetJobDetailAct.newIntent(act, it, 0)) }
                }
            }
        }
    }

    /**
     * Empty: all loading starts from finishCreateView instead.
     */
    override fun lazyLoad() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.listview_frag_fresh
    }

    override fun finishCreateView(state: Bundle?) {
        // The "id" argument must be present, because the non-null String cast fails on a missing
        // value.
        mTabId = arguments?.getString("id") as String

        presenter.getAllArea()

        initData()

    }

    fun initData() {

        // An empty tab id falls back to 1. A tab id such as "7" gives 7, which getLayout maps to
        // the travel layout. A non-numeric id makes Integer.valueOf throw.
        var id = if (TextUtils.isEmpty(mTabId)) 1 else Integer.valueOf(mTabId)

        // A new adapter is created on each initData call, so a re-run from the event clears the
        // previous second-level selection.
        defChooseChildTypeAdapter = DefChooseChildTypeAdapter()

        type = arguments?.getString("type")

        categoryId = arguments?.getString("categoryId")
        saveCategoryId = categoryId

        menuBean = arguments?.getSerializable("menuBean") as MenuBean?

        LogUtil.d("+===id=${id}+====title=====${arguments?.getString("title")}===categoryId===$categoryId")

        my_recyclerview.layoutManager = LinearLayoutManager(activity)

        // The "menuBean" argument is required: when it is null the let block yields null and the
        // !! throws.
        mAdapter = menuBean?.let { CompanyRecruitAdp(activity as AppCompatActivity, it, getLayout(id), id, type ?: "0") }!!

        my_recyclerview.adapter = mAdapter

        // Paging is driven by the adapter's load-more module: it advances the page and marks the
        // request as an append, not a refresh.
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            mPage++
            mIsRefresh = false
            requestData()
        }

        // Load-more on the refresh layout is switched off, so pull-to-refresh only reloads page
        // one.
        my_smartRefresh.finishLoadMore()
        my_smartRefresh.setEnableLoadMore(false)

        my_smartRefresh.setOnRefreshListener {
            requestFromOne()
        }

        // For type "4" nothing loads until the user refreshes, searches or picks a filter.
        if (type != "4") {
            requestFromOne()
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            val info: CompanyRecruitBean = mAdapter.data[position]

            when (view.id) {
                //删除
                R.id.qmui_delete -> {
                    CommonUtil.showGeneralDialog(view.context, "提示",
                        "确定删除此信息吗？",
                        "取消",
                        "确定",
                        {

                        },
                        {
                            presenter.deleteInformation(info)
                        }
                    )

                }
                //重新发布
                R.id.qmui_re_publish -> {

                    var hashMap = HashMap<String, Any>()
                    // Method 0 republishes directly and method 1 forwards the release; both send
                    // only id and formType. Method 2 needs payment, so the popup is opened with
                    // order type "0". Any other value does nothing.
                    when (info.releaseMethod) {
                        0 -> {
                            hashMap.put("id", info.id)
                            hashMap.put("formType", info.formType)
                            presenter.republish(hashMap)
                        }
                        1 -> {
                            hashMap.put("id", info.id)
                            hashMap.put("formType", info.formType)
                            presenter.forwardRelease(hashMap)
                        }
                        2 -> {
                            hashMap.put("type", "0")
                            showPayPop(hashMap, info.publishPrice, info)
                        }
                    }
                }
                R.id.qmui_recommond -> {
                    // Only status "1" leads to the paid recommend popup (order type "2"). "0" and
                    // "2" show a toast, and an empty or unknown status does nothing.
                    val status = info.status
                    if (!TextUtils.isEmpty(status)) {
                        when (status) {
                            "0" -> {
                                ToastUtil.showShort("您的信息正在审核中，暂时不能推荐")
                            }
                            "1" -> {
                                var hashMap = HashMap<String, Any>()
                                hashMap.put("type", "2")
                                showPayPop(hashMap, info.recommendPrice, info)
                            }
                            "2" -> {
                                ToastUtil.showShort("您的信息已驳回，暂时不能推荐")
                            }
                        }

                    }
                }

                //重新编辑草稿箱，在草稿箱列表点击，直接发布再发布
                R.id.qmui_publish -> {
                    // A draft goes straight to publishing, identified by its id and form type.
                    presenter.publishInformationByDraft(info.id, info.formType)
                }

                else -> {
                }
            }

        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            LogUtil.i("----setOnItemClickListener---position" + position)
            // Kept in item so the WEIIXN_SUCCESS_CLICK event can reopen the same entry.
            item = mAdapter.getItem(position)
            LogUtil.i("----item---" + item)
            menuBean?.let {
                // Navigation is skipped when menuBean is null. The item's type string is forwarded
                // unchanged.
                CommonUtil.gotoDetailActivity(activity as RxAppCompatActivity, it.id, item!!, type)
            }
        }


    }

    /**
     * 刷新数据
     */
    private fun requestFromOne() {
        // Keyword, category and area filters all call this, so any filter change discards the
        // pages already loaded.
        mPage = 1
        mIsRefresh = true
        requestData()
    }

    /**
     * 请求列表
     */
    fun requestData() {

        LogUtil.e("===type====$type")
        // These three types return early to their own presenter calls, and only "1" and "2" pass
        // the keyword. Every other type falls through to the general filtered list.
        when (type) {

            "1" -> {
                presenter.getMyPublishCompany(mIsRefresh, mTabId, mPage, content)
                return
            }

            "2" -> {
                presenter.getMyDraftsList(mIsRefresh, mTabId, mPage, content)
                return
            }

            "3" -> {
                presenter.recommendCompanyList(mIsRefresh, mTabId, mPage)
                return
            }

        }

        // Example: tab "7", page 2, keyword "abc", category and city empty gives {pid=7,
        // currentPage=2, keyWord=abc}.
        var hashMap = HashMap<String, String>()
        hashMap.put("pid", mTabId)
        hashMap.put("currentPage", mPage.toString())

        if (!TextUtils.isEmpty(content)) {
            hashMap.put("keyWord", content)
        }

        if (!TextUtils.isEmpty(categoryId)){
            hashMap.put("categoryId", categoryId.toString())
        }
        LogUtil.e("----categoryId-----1111$categoryId")
        if (!TextUtils.isEmpty(cityCode)) {
            hashMap.put("city", cityCode!!)
        }

        if (activity != null) {
            // A market type is added only when the host activity is a MarketAct and it returns a
            // non-empty value.
            if (activity is MarketAct) {
                val marketType = (activity as MarketAct).getMarketType()
                if (!TextUtils.isEmpty(marketType)) {
                    hashMap.put("type", marketType!!)
                }
            }
        }

        presenter.dataList(mIsRefresh, hashMap)

    }

    /**
     * 微信支付
     */
    private fun showPayPop(
        pay: HashMap<String, Any>,
        price: String?,
        info: CompanyRecruitBean
    ) {
        // Shows a bottom popup for a paid action. The caller's map already holds the order type
        // ("0" for republish, "2" for recommend).
        CommonUtil.showPopWithCustomWithBottom(
            activity, R.layout.layout_pay_pop_recommand,
            object : CommonUtil.BuildChildListener {
                override fun onBuildChildListener(
                    dialog: IDialog?,
                    rootView: View?,
                    layoutRes: Int
                ) {

                    val qmui_pay = rootView?.findViewById<QMUIRoundButton>(R.id.qmui_pay)
                    val tv_rule = rootView?.findViewById<TextView>(R.id.tv_rule)
                    val tv_money = rootView?.findViewById<TextView>(R.id.tv_money)
                    val checkbox_weixin = rootView?.findViewById<RadioButton>(R.id.checkbox_weixin)
                    val checkbox_zhifubao =
                        rootView?.findViewById<RadioButton>(R.id.checkbox_zhifubao)
                    val iv_close = rootView?.findViewById<ImageView>(R.id.iv_close)

                    iv_close?.setOnClickListener {
                        dialog?.dismiss()
                    }
                    tv_money?.text = "支付金额：${price}元"
                    tv_rule?.text = info.rule
                    qmui_pay?.setOnClickListener {
                        dialog?.dismiss()
                        // The pay type is "0" only when the WeChat button exists and is checked;
                        // otherwise, including a missing button, it is "1".
                        var payType = if (checkbox_weixin != null && checkbox_weixin.isChecked) {
                            "0"
                        } else {
                            "1"
                        }

                        pay.put("payType", payType)

                        // The finished map holds type, payType, categoryId and informationId. The
                        // popup is dismissed before the order request is sent.
                        pay.put("categoryId", info.categoryId)
                        pay.put("informationId", info.id)

                        presenter.createOrderByWechat(pay)
                    }
                }
            })

    }

    /**
     * Picks the row layout for a tab id. For example, 12, 13, 15 or 17 give the engine-service
     * row, and an unlisted id such as 1 keeps the default recruit layout.
     */
    private fun getLayout(id: Int): Int {
        //处理不同界面
        var layoutId = R.layout.frag_company_recruit
        LogUtil.d("+===layoutId=${layoutId}+====id====" + id)
        when (id) {
            5 -> {
                layoutId = R.layout.frag_lawyer_consulting_item
            }
            7, 8, 9 -> {
                layoutId = R.layout.frag_travel_item
            }//会议 活动 场地预订
            3 -> {
                layoutId = R.layout.frag_marray_friend_item
            }//交友
            16 -> {
                layoutId = R.layout.frag_house_item
            }//房产转让
            12, 13, 15, 17 -> {
                layoutId = R.layout.frag_engine_service_item
            }//汽车/叉车/机械/农机
            11 -> {
                layoutId = R.layout.frag_house_keep_service_item
            }//居家服务
            10 -> {
                layoutId = R.layout.frag_flea_market_item
            }//闲置市场
            2 -> {
                layoutId = R.layout.frag_get_job_item
            }//求职应聘
            4 -> {
                layoutId = R.layout.frag_find_person_goods_item
            }//寻人/物
            14 -> {
                layoutId = R.layout.frag_jiazhuang_item
            }//家装设计
            6 -> {
                layoutId = R.layout.hot_recommend_item
            }//热门推荐
        }
        return layoutId

    }

    /**
     * 主界面搜索
     */
    fun setSearchKey(content: String) {
        this.content = content
        LogUtil.e("------setSearchKey---" + content)
        requestFromOne()
    }

    /**
     * The position indexes menuBean.children, so an out-of-range position throws. A tab with
     * children opens the category drop-down, and the tab with id "31" opens the area picker; a tab
     * can trigger both.
     */
    fun setOnTabOnClick(position: Int, mTablayout: SlidingTabLayout) {

        LogUtil.e("------menuBean---" + menuBean)
        var children = menuBean?.children
        LogUtil.e("------children---" + children)
        var tab = children?.get(position)
        LogUtil.e("------tab---" + tab)

        var tabChildren = tab?.children

        if (tabChildren != null) {

            if (!tabChildren.isEmpty()) {
                showTypePop(tabChildren, mTablayout)
            }
        }

        if ("31" == tab?.id) {
            showPickerAreaView()
        }
    }

    /**
     * 显示地区选择
     */
    private fun showPickerAreaView() {

        // The soft keyboard is hidden first so it does not cover the picker.
        KeyboardUtil.hideSoftKeyboard(activity, my_recyclerview)

        val optionsPickerView =
            OptionsPickerBuilder(activity, OnOptionsSelectListener { options1, option2, options3, v ->
                val tx = if (proviceList.size > 0)
                    proviceList[options1].pickerViewText
                else
                    ""
                val cityCode = if (proviceList.size > 0) proviceList[options1].id else ""

                // The local value shadows the field, so the field is set through this. The reload
                // then includes the city only if the code is non-empty.
                this.cityCode = cityCode
                requestFromOne()

                LogUtil.i("-----tx-----$tx======$cityCode")
            })
                .setTitleText("选择地区")
                .setLineSpacingMultiplier(2.0f)
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .setTitleBgColor(ColorUtil.getMyColor(activity, R.color.white))
                .setDividerColor(ColorUtil.getMyColor(activity, R.color.color_e5))
                .setTextColorCenter(ColorUtil.getMyColor(activity, R.color.color_1a))
                .setCancelColor(ColorUtil.getMyColor(activity, R.color.color_999))
                .setContentTextSize(14).build<ProvinceBean>()

        // The picker shows whatever proviceList holds at the moment it opens.
        optionsPickerView.setPicker(proviceList)
        optionsPickerView.show()

    }

    /**
     * 二级菜单
     */
    fun showTypePop(children: java.util.ArrayList<MenuBean>, mTablayout: SlidingTabLayout) {

        // The children are loaded into the shared adapter before the drop-down binds it, so the
        // previous selection is replaced.
        defChooseChildTypeAdapter.setList(children)

        DropDownMenu.Builder(activity)
            .setView(R.layout.item_view)
            .setOnBindViewHolder { holder, builder ->
                val localList = holder.getView<RecyclerView>(R.id.item_choice_recycler)
                localList.layoutManager = LinearLayoutManager(activity)
                localList.adapter = defChooseChildTypeAdapter

                // The cast requires the recycler's parent in item_view to be a LinearLayout. Its
                // height is fixed at 260dp, converted to pixels.
                val layoutParams = localList.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = DensityUtil.dip2px(activity, 260f)
                localList.layoutParams = layoutParams
                defChooseChildTypeAdapter.setOnItemClickListener { adapter, view, position ->
                    defChooseChildTypeAdapter.updateItem(position)
                    // A tap marks the row, replaces categoryId, reloads from page one and closes
                    // the drop-down.
                    categoryId = defChooseChildTypeAdapter.data[position].id
                    LogUtil.e("----categoryId-----$categoryId")
                    requestFromOne()

                    builder.dismiss()
                }

            }
            .create()
            .showAsDropDown(mTablayout)

    }


}
