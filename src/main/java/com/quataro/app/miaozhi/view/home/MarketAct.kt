/*
 * Shows a market screen for one MenuBean passed in the launch intent, with one tab page per child
 * entry and a sell/buy toggle. addFragment builds a pager adapter whose pages are
 * CompanyRecruitFrag instances, each given the parent menu and its child's id as categoryId. Pages
 * are recorded in the fragments map as the pager instantiates them. The search action, the
 * sell/buy buttons and getMarketType use that map and the shared market_type value to drive the
 * pages. The publish bar button opens PublishMarketAct with the same MenuBean.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.publish.PublishMarketAct
import kotlinx.android.synthetic.main.layout_market_service.*

@RequiresPresenter(MarketServicePresenter::class)
class MarketAct : RxBaseActivity<MarketServicePresenter>() {
    private var mPid = 0
    private var menuBean: MenuBean? = null

    //1 买 0卖
    private lateinit var market_type: String
    // The MenuBean extra must be read first, because the id, title, tabs and publish button all
    // depend on it; market_type starts at "0" so getMarketType has a value before either toggle is
    // tapped.
    override fun initViews(savedInstanceState: Bundle?) {
        if (intent.getSerializableExtra("menuBean") != null) {
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        }
        market_type = "0"
        // A missing extra or null id throws here through !!, and an id that is not a number makes
        // toInt throw.
        mPid = menuBean?.id?.toInt()!!
        nvSetBarTitle(menuBean?.name)
        menuBean?.let { initTabData(it) }
        LogUtil.e("----menuBean?.formType-----$menuBean")
        nvShowRightText(true, "发布")
        KeyboardUtil.hideInput(this)
        publishOnClick()
        // Only IME_ACTION_SEARCH is consumed (true); other editor actions return false so their
        // default handling still runs.
        et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // fragments holds the pages by their pager position.
                val fragment = fragments[mViewpager.getCurrentItem()]
                // If the current position has not been instantiated yet, the map lookup gives null
                // and the search key is dropped.
                fragment?.setSearchKey(et_content.text.toString())
                true
            } else {
                false
            }
        }
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }
        // market_type is set before the reload loop, so a page that reads getMarketType while
        // reloading sees the new value.
        tv_sale.setOnClickListener {
            tv_sale.setBackgroundColor(ContextCompat.getColor(this,R.color.base_primary))
            tv_sale.setTextColor(ContextCompat.getColor(this,R.color.white))
            tv_buy.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            tv_buy.setTextColor(ContextCompat.getColor(this,R.color.base_primary_text_title))
            market_type = "0"
            for ( fragment in fragments.values){
                // Pages still in the map but no longer attached to the activity are skipped.
                if (fragment.isAdded) {
                    fragment.requestData()
                }
            }
        }
        // Mirrors the sale handler with the colours swapped and market_type "1".
        tv_buy.setOnClickListener {
            tv_buy.setBackgroundColor(ContextCompat.getColor(this,R.color.base_primary))
            tv_buy.setTextColor(ContextCompat.getColor(this,R.color.white))
            tv_sale.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
            tv_sale.setTextColor(ContextCompat.getColor(this,R.color.base_primary_text_title))
            market_type = "1"
            for ( fragment in fragments.values){
                if (fragment.isAdded) {
                    fragment.requestData()
                }
            }
        }
    }

    fun getMarketType(): String {
        return market_type
    }

    fun publishOnClick() {
        nvShowRightBar().setOnClickListener {
            startActivity(PublishMarketAct.newIntent(this, menuBean!!))
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()

        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_market_service
    }

    fun initTabData(menuBean: MenuBean) {
        addFragment(menuBean)
    }

    // Keyed by pager position; when a position is instantiated again, its entry is overwritten
    // with the new fragment.
    var fragments = HashMap<Int, CompanyRecruitFrag>()
    fun addFragment(menuBean: MenuBean) {
        val children: ArrayList<MenuBean>? = menuBean.children
        val mAdapter: FragmentPagerAdapter = object :
            FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                // A null children list gives zero pages.
                return children?.size ?: 0
            }

            // Every page gets the same parent fields, and only categoryId differs: position 2, for
            // example, gets children[2].id.
            override fun getItem(position: Int): Fragment {
                val frag = CompanyRecruitFrag.newInstance()
                val bundle = Bundle()
                bundle.putSerializable("menuBean", menuBean)
                bundle.putString("id", menuBean.id)
                bundle.putString("title", menuBean.name)
                bundle.putString("market_type", "0")
                bundle.putString("categoryId", menuBean.children?.get(position)?.id)
                frag.setArguments(bundle)
                return frag
            }

            // Pages the manager restores skip getItem, so each page is recorded here by its position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { fragments[position] = it as CompanyRecruitFrag }

            override fun getPageTitle(position: Int): CharSequence? {
                return children?.get(position)?.name
            }
        }
        // Old pager views are removed before the new adapter is attached.
        mViewpager.removeAllViews()
        mViewpager.setAdapter(mAdapter)
        mViewpager.setCanScroll(true)
        mTablayout.setViewPager(mViewpager)
        // A limit of 1 keeps one page on each side of the current one alive, so those pages are
        // also in the map.
        mViewpager.setOffscreenPageLimit(1)
    }

    companion object {
        /**
         * Stores the MenuBean under "menuBean", the key initViews reads.
         */
        fun newIntent(context: Context, menuBean: MenuBean): Intent {
            val intent = Intent(context, MarketAct::class.java)
            intent.putExtra("menuBean", menuBean)
            return intent
        }
    }
}
