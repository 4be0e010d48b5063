/*
 * Shows the publish menu as a three-column grid and sends a tap on an entry to the publish screen
 * for that entry. finishCreateView sets up the grid and asks the presenter for menu data. initData
 * takes the loaded list, builds the adapter and installs one click handler. That handler switches
 * on the entry's string id. Most ids open an activity at once, three ids first show a wheel picker
 * over the entry's children, and id 3 opens a two-button popup that picks a child by formType.
 */
package com.quataro.app.miaozhi.view.publish

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GridItemDecoration
import com.quataro.app.miaozhi.util.LogUtil

/**
 * Binds PublishPresenter as the presenter type, which finishCreateView reaches through presenter.
 */
@RequiresPresenter(PublishPresenter::class)
class PublishFragment : RxBaseLazyFragment<PublishPresenter>() {

    @BindView(R.id.mRecyclerView)
    lateinit var mRecyclerView: RecyclerView
    /**
     * Assigned only in initData; reading it before initData has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mMenuAdp: PublishMenuListAdp

    override fun getLayoutResId(): Int {
        return R.layout.fragment_publish
    }

    override fun finishCreateView(state: Bundle?) {
        // Three columns, so entries fill rows left to right, three per row.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        mRecyclerView.layoutManager = gridLayoutManager
        // Draws 1-unit lines of color_e5 between cells both ways, and keeps the line after the
        // last row as well.
        GridItemDecoration.Builder(activity)
            .setHorizontalSpan(1f)
            .setVerticalSpan(1f)
            .setColorResource(R.color.color_e5)
            .setShowLastLine(true)
            .build().apply {
                mRecyclerView.addItemDecoration(this)
            }

        // Runs after the layout manager and decoration are set, so the grid is ready before any
        // data is bound to it.
        presenter.getMenuData()
    }

    /**
     * Each call makes a new adapter and replaces the old one. The click handler reads the entry
     * from the adapter's data by position, so it always sees the list given here.
     */
    fun initData(list: ArrayList<MenuBean>) {
        mMenuAdp = PublishMenuListAdp()
        mRecyclerView.adapter = mMenuAdp
        mMenuAdp.setList(list)
        mMenuAdp.setOnItemClickListener { adapter, view, position ->
            val bean: MenuBean = mMenuAdp.data[position]
            LogUtil.d("====bean====$bean")
            // TextUtils.isEmpty is true for both null and "", so entries without an id ignore
            // taps.
            if (TextUtils.isEmpty(bean.id)) return@setOnItemClickListener
            // Ids are matched as strings. An id with no branch here, such as "5", passes through
            // and the tap does nothing.
            when (bean.id) {
                "1" -> {
                    // Only this branch passes the id to newIntent separately, as well as the whole
                    // bean.
                    startActivity(activity?.let { PublishRecruitAct.newIntent(it, bean.id, bean) })
                }
                "2" -> {
                    startActivity(activity?.let { PublishGetJobAct.newIntent(it, bean) })
                }
                "3" -> {//同城交友
                    // No screen opens straight away; the popup decides which child entry is passed
                    // on.
                    showChooseSexPop(bean)
                }
                "4" -> {
                    startActivity(activity?.let { PublishFindPersonThingsAct.newIntent(it, bean) })
                }
                "6" -> {
                    // Ids 6, 16 and 17 share this flow. The entry's children are shown in a wheel
                    // picker that starts at index 0. Only options1 is used, so picking index 2
                    // passes children[2] along with the parent bean. When children is null, no
                    // picker is shown and the tap does nothing.
                    activity?.let {
                        bean.children?.let {
                            CommonUtil.showWheelPop(
                                requireActivity(),
                                "请选择",
                                it,
                                0
                            ) { options1, options2, options3, v ->
                                val menuBean = it[options1]
                                // The target screen receives both the chosen child and the parent
                                // entry.
                                startActivity(
                                    activity?.let {
                                        PublishServiceTypeAct.newIntent(
                                            it,
                                            menuBean,
                                            bean
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                "7" -> {//旅游服务
                    startActivity(activity?.let { PublishTravelAct.newIntent(it, bean) })
                }
                "8" -> {//除草服务
                    startActivity(activity?.let { PublishWeedServiceAct.newIntent(it, bean) })
                }
                "9" -> {//培训教育
                    startActivity(activity?.let { PublishTrainAct.newIntent(it, bean) })
                }
                "10" -> {//公司门店
                    startActivity(activity?.let { PublishMarketAct.newIntent(it, bean) })
                }
                "11" -> {//家政服务
                    startActivity(activity?.let { PublishHouseKeepAct.newIntent(it, bean) })
                }
                "12" -> {//工程建设
                    startActivity(activity?.let { PublishEngineAct.newIntent(it, bean) })
                }
                "13" -> {//二手车
                    startActivity(activity?.let { PublishCarUpdateAct.newIntent(it, bean) })
                }
                "14" -> {//二手房
                    startActivity(activity?.let { PublishHouseUpdateAct.newIntent(it, bean) })
                }
                "15" -> {//吃喝玩乐
                    startActivity(activity?.let { PublishEatPlayAct.newIntent(it, bean) })
                }
                "16" -> {
                    activity?.let {
                        bean.children?.let {
                            CommonUtil.showWheelPop(
                                requireActivity(),
                                "请选择",
                                it,
                                0
                            ) { options1, options2, options3, v ->
                                val menuBean = it[options1]
                                startActivity(
                                    activity?.let {
                                        PublishHouseSaleAct.newIntent(
                                            it,
                                            menuBean,
                                            bean
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
                "17" -> {//连锁招商
                    // Logs the whole entry at error level before the picker opens.
                    LogUtil.e("---------bean---------" + bean)
                    activity?.let {
                        bean.children?.let {
                            CommonUtil.showWheelPop(
                                requireActivity(),
                                "请选择",
                                it,
                                0
                            ) { options1, options2, options3, v ->
                                val menuBean = it[options1]
                                startActivity(
                                    activity?.let {
                                        PublishLocalChainAct.newIntent(
                                            it,
                                            menuBean,
                                            bean
                                        )
                                    }
                                )
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Fills the popup's layout with two buttons. Each button finds a child of bean by formType and
     * opens PublishMarryAndFriendAct with that child.
     */
    private fun showChooseSexPop(bean: MenuBean) {
        CommonUtil.showPopWithCustom(
            activity,
            R.layout.layout_choose_sex_pop,
            0.8f,
            object : CommonUtil.BuildChildListener {
                override fun onBuildChildListener(
                    dialog: IDialog?,
                    view: View?,
                    layoutResId: Int
                ) {
                    // Captured when the popup view is built, so both buttons search the same list.
                    val children: ArrayList<MenuBean>? = bean.children

                    val mTvManLook: TextView? = view?.findViewById(R.id.mTvManLook)
                    val mTvWomenLook: TextView? = view?.findViewById(R.id.mTvWomenLook)
                    mTvManLook?.setOnClickListener {
                        children?.run {
                            // The first child whose formType is "man" wins, and break stops the
                            // search there. If no child matches, nothing opens and the popup stays
                            // up.
                            for (menuBean in this) {
                                if ("man" == menuBean.formType) {
                                    // Copies the parent's releaseMethod and releaseFee onto the
                                    // child before it is passed on. This changes the child object
                                    // inside the adapter's data.
                                    menuBean.releaseMethod = bean.releaseMethod
                                    menuBean.releaseFee = bean.releaseFee
                                    startActivity(
                                        activity?.let {
                                            PublishMarryAndFriendAct.newIntent(
                                                it,
                                                menuBean,
                                                bean
                                            )
                                        }
                                    )
                                    // Dismissed only after a match has launched, so a miss leaves
                                    // the choice open.
                                    dialog?.dismiss()
                                    break
                                }
                            }
                        }
                    }

                    // Same search as the other button, but it matches formType "woman".
                    mTvWomenLook?.setOnClickListener {
                        children?.run {
                            for (menuBean in this) {
                                if ("woman" == menuBean.formType) {
                                    menuBean.releaseMethod = bean.releaseMethod
                                    menuBean.releaseFee = bean.releaseFee
                                    startActivity(
                                        activity?.let {
                                            PublishMarryAndFriendAct.newIntent(
                                                it,
                                                menuBean,
                                                bean
                                            )
                                        }
                                    )
                                    dialog?.dismiss()
                                    break
                                }
                            }
                        }
                    }
                }
            })
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the presenter after the view is created.
         */
        fun newInstance(): PublishFragment = PublishFragment()
    }

    /**
     * Left empty because finishCreateView already requests the menu data, so lazy loading does no
     * extra work.
     */
    override fun lazyLoad() {

    }
}
