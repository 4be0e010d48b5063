/*
 * Shows a tabbed list for one menu entry passed in the intent: each child of that menu becomes a
 * pager page backed by a CompanyRecruitFrag, and the tab strip follows the pager. initViews builds
 * the adapter through initTabData first, because the tab and search listeners and the offscreen
 * limit set afterwards depend on it. The search box, tab clicks and tab selection look up a page's
 * fragment in the fragments map, which the adapter fills as pages are instantiated, and pass the
 * search text or tab position to it. The right bar button opens a wheel picker over the children
 * and starts PublishLocalChainAct for the chosen one.
 */
package com.quataro.app.miaozhi.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.publish.PublishLocalChainAct
import com.quataro.app.miaozhi.widget.SlidingTabLayout
import kotlinx.android.synthetic.main.layout_lawyer_service.*

@RequiresPresenter(LocalPresenter::class)
class LocalLinkActAct : RxBaseActivity<LocalPresenter>() {
    private var mPid = 0
    private var menuBean: MenuBean? = null
    // Filled only by the adapter's instantiateItem, so a lookup returns null for a page the pager
    // has not created yet.
    var fragments = HashMap<Int, CompanyRecruitFrag>() //不同tab返回内容

    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("menuBean") != null) {
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        }
        mPid = menuBean?.id!!.toInt()
        nvSetBarTitle(menuBean?.name)
        menuBean?.let { initTabData(it) }
        LogUtil.e("----menuBean?.formType-----${menuBean}")
        // Every menu except the one whose id is "5" gets the right-hand text button that
        // publishOnClick wires up.
        if ("5" != menuBean?.id) {
            nvShowRightText(true,"发布")
        }
        // This runs after initTabData, so it replaces the limit of 1 set in addFragment; the pager
        // then keeps as many neighbouring pages as the menu has children.
        mViewpager.offscreenPageLimit = menuBean?.children?.size!!
        KeyboardUtil.hideInput(this)
        publishOnClick()
        // The search key is sent only to the fragment of the page now shown; returning true
        // consumes the search action, and any other action is left to the default handling.
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val currentItem = mViewpager.currentItem
                // fragments holds the pages by their pager position.
                val frag = fragments[currentItem]
                frag?.setSearchKey(et_content.text.toString())
                true
            } else {
                false
            }
        }
        // The lookup uses the pager's current page, not the clicked position, so the click goes to
        // the fragment already on screen.
        mTablayout.setOnTabOnClilkListener(object : SlidingTabLayout.OnTabOnClilkListener {
            override fun onTabOnClick(position: Int) {
                LogUtil.e("-------onTabOnClick--------$position")
                val currentItem = mViewpager.currentItem
                val frag = fragments[currentItem]
                frag?.setOnTabOnClick(position, mTablayout)
            }
        })
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }
        mTablayout.setOnTabSelectListener(object : SlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                mViewpager.setCurrentItem(position)
                // Position 0 is skipped here, and so is a page whose fragment has not been built.
                if (position > 0) {
                    val frag = fragments[position]
                    frag?.setOnTabOnClick(position, mTablayout)
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
    }

    /**
     * 进入发布页面
     */
    fun publishOnClick() {
        // If the menu has no children the click does nothing; otherwise options1, the picked wheel
        // index, selects the child passed to PublishLocalChainAct along with the whole menu.
        nvShowRightBar().setOnClickListener{
            val list = menuBean?.children
            list?.let {
                CommonUtil.showWheelPop(this, "请选择", it, 0, { options1, option2, options3, v ->
                    startActivity(menuBean?.let { bean -> PublishLocalChainAct.newIntent(this, it[options1], bean) })
                })
            }
        }
    }

    /**
     * 根据传入的menu初始化tab
     */
    fun initTabData(menuBean: MenuBean) {
        addFragment(menuBean)
    }

    /**
     * 设置数据
     */
    fun addFragment(menuBean: MenuBean) {
        val children = menuBean.children // 类型
        val mAdapter = @SuppressLint("WrongConstant")
        // With this behaviour only the current page's fragment reaches the resumed state; the
        // others stop at started.
        object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return children?.size ?: 0
            }

            override fun getItem(position: Int): Fragment {
                // The category comes from the first grandchild when the child has one, else the
                // child's own id, else an empty string; for a child whose children are [A, B],
                // categoryId is A's id.
                val pid: String? = if (children?.get(position)?.children != null && children[position]?.children!!.isNotEmpty()) {
                    children[position]?.children!![0].id
                } else {
                    children?.get(position)?.id ?: ""
                }
                val frag = CompanyRecruitFrag.newInstance()
                val bundle = Bundle()
                // Every page gets the same menu, id, title and type "0"; only categoryId differs
                // between pages.
                bundle.putSerializable("menuBean", menuBean)
                bundle.putString("id", menuBean.id)
                bundle.putString("title", menuBean.name)
                bundle.putString("type", "0")
                bundle.putString("categoryId", pid)
                frag.arguments = bundle
                return frag
            }

            // Pages the manager restores skip getItem, so each page is recorded here by its position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { fragments[position] = it as CompanyRecruitFrag }

            override fun getPageTitle(position: Int): CharSequence? {
                return children?.get(position)?.name
            }
        }
        // Old page views are cleared before the new adapter is attached.
        mViewpager.removeAllViews()
        mViewpager.adapter = mAdapter
        mViewpager.setCanScroll(true)
        // Bound after the adapter is set, so the tabs are built from getCount and getPageTitle.
        mTablayout.setViewPager(mViewpager)
        mViewpager.offscreenPageLimit = 1
    }


    companion object {
        /**
         * The menu goes under the "menuBean" key that initViews reads back as a Serializable.
         */
        fun newIntent(context: Context, menuBean: MenuBean): Intent {
            val intent = Intent(context, LocalLinkActAct::class.java)
            intent.putExtra("menuBean", menuBean)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_lawyer_service
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

}
