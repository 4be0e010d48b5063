/*
 * Shows a category screen built from a MenuBean passed in the intent. Each child of the bean
 * becomes one tab and one pager page holding a list fragment. The activity keeps a
 * position-to-fragment map so the search box and tab clicks can reach the page currently shown.
 * initViews reads the bean, builds the pager through initTabData and addFragment, then wires the
 * publish button, keyboard dismissal, search and tab listeners. The publish button picks its
 * target from the bean's id string.
 */
package com.quataro.app.miaozhi.view.home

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
import com.quataro.app.miaozhi.view.publish.PublishCarUpdateAct
import com.quataro.app.miaozhi.view.publish.PublishEatPlayAct
import com.quataro.app.miaozhi.view.publish.PublishEngineAct
import com.quataro.app.miaozhi.view.publish.PublishHouseKeepAct
import com.quataro.app.miaozhi.view.publish.PublishHouseSaleAct
import com.quataro.app.miaozhi.view.publish.PublishHouseUpdateAct
import com.quataro.app.miaozhi.view.publish.PublishMarketAct
import com.quataro.app.miaozhi.view.publish.PublishServiceTypeAct
import com.quataro.app.miaozhi.view.publish.PublishTrainAct
import com.quataro.app.miaozhi.view.publish.PublishTravelAct
import com.quataro.app.miaozhi.view.publish.PublishWeedServiceAct
import com.quataro.app.miaozhi.widget.SlidingTabLayout

import kotlinx.android.synthetic.main.layout_lawyer_service.*

@RequiresPresenter(LawyerServicePresenter::class)
class LawyerServiceAct : RxBaseActivity<LawyerServicePresenter>() {

    private var mPid: Int = 0
    private var menuBean: MenuBean? = null
    // Maps a pager position to the fragment instantiated for it. The adapter's instantiateItem
    // fills it, and the search and tab listeners read it. A position with no entry yet gives null,
    // and the null-safe calls then skip it.
    var fragments = HashMap<Int, CompanyRecruitFrag>()

    override fun initViews(savedInstanceState: Bundle?) {
        // The extra is the one newIntent writes under key "menuBean"; everything below reads the
        // category from it.
        if(intent.getSerializableExtra("menuBean") !=null){
            menuBean = intent.getSerializableExtra("menuBean") as MenuBean
        }
        mPid = menuBean?.id!!.toInt()
        nvSetBarTitle(menuBean?.name)
        initTabData(menuBean!!)
        LogUtil.e("----menuBean?.formType-----$menuBean")

        // Every id other than "5" shows the right-bar text. The click listener from publishOnClick
        // is attached for all ids, including "5".
        if ("5" != menuBean?.id) {
            nvShowRightText(true, "发布")
        }
        KeyboardUtil.hideInput(this)

        publishOnClick()

        // Tapping the footer area drops focus from the search field and closes the keyboard.
        ll_fouce_footer.setOnClickListener {
            et_content.clearFocus()
            KeyboardUtil.hideSoftKeyboard(this, ll_fouce_footer)
        }

        // The keyboard's search action hands the field's text to the fragment of the page now
        // shown. Returning true consumes that action; any other action returns false so default
        // handling continues.
        et_content.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                et_content.clearFocus()
                val currentItem = mViewpager.currentItem
                val frag = fragments[currentItem]
                frag?.setSearchKey(et_content.text.toString())

                true
            } else false
        }
        // A tab label click is forwarded with the clicked position, but to the fragment of the
        // page current at that moment, looked up through the map.
        mTablayout.setOnTabOnClilkListener(object : SlidingTabLayout.OnTabOnClilkListener {
            override fun onTabOnClick(position: Int) {
                LogUtil.e("-------onTabOnClick--------$position")
                val currentItem = mViewpager.currentItem
                val frag = fragments[currentItem]
                frag?.setOnTabOnClick(position, mTablayout)

            }
        })
        mTablayout.setOnTabSelectListener(object : SlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                et_content?.clearFocus()

                // The page is switched first. The fragment is notified only for positions from 1
                // whose page has been built, so tab 0 is not forwarded here.
                mViewpager.currentItem = position
                if (position > 0) {
                    val frag = fragments[position]
                    frag?.setOnTabOnClick(position, mTablayout)

                }
            }

            // Reselecting a tab does nothing.
            override fun onTabReselect(position: Int) {

            }
        })
    }

    // Attaches the publish action to the right bar. Ids "7" to "15" open a dedicated publish
    // screen and return early. Id "16" and every unmatched id (including "5" or a null id) open a
    // wheel picker over the bean's children and start a screen for the chosen child. When children
    // is null no picker appears and the click does nothing.
    fun publishOnClick() {
        nvShowRightBar().setOnClickListener {
            // Only the "12" branch assigns this.
            var intent: Intent? = null
            when (menuBean?.id) {
                "7" -> {
                    startActivity(
                        PublishTravelAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "8" -> {
                    startActivity(
                        PublishWeedServiceAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "9" -> {
                    startActivity(
                        PublishTrainAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "10" -> {
                    startActivity(
                        PublishMarketAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "11" -> {
                    startActivity(
                        PublishHouseKeepAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "12" -> {
                    // The engine screen opens only when formType is set. Otherwise intent stays
                    // null and the click does nothing.
                    if (menuBean!!.formType != null) {
                        intent = PublishEngineAct.newIntent(
                            this@LawyerServiceAct,
                            menuBean!!
                        )
                    }
                    intent?.let { startActivity(it) }
                    return@setOnClickListener
                }
                "13" -> {
                    startActivity(
                        PublishCarUpdateAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "14" -> {
                    startActivity(
                        PublishHouseUpdateAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "15" -> {
                    startActivity(
                        PublishEatPlayAct.newIntent(
                            this,
                            menuBean!!
                        )
                    )
                    return@setOnClickListener
                }
                "16" -> {
                    // Example: with children [A, B], picking the second wheel row gives options1 =
                    // 1, so PublishHouseSaleAct starts with B and the parent bean. Only the first
                    // wheel column is used.
                    val children = menuBean!!.children
                    children?.let {
                        CommonUtil.showWheelPop(
                            this,
                            "请选择",
                            children,
                            0
                        ) { options1, options2, options3, v ->
                            val bean = it[options1]
                            startActivity(
                                PublishHouseSaleAct.newIntent(
                                    this,
                                    bean,
                                    menuBean!!
                                )
                            )
                        }
                    }
                    return@setOnClickListener
                }
            }

            // Reached only when no branch above matched, since every branch returns. The chosen
            // child goes to PublishServiceTypeAct together with the parent bean.
            val children = menuBean!!.children
            children?.let {
                CommonUtil.showWheelPop(
                    this,
                    "请选择",
                    children,
                    0
                ) { options1, options2, options3, v ->
                    val bean = it[options1]
                    startActivity(
                        PublishServiceTypeAct.newIntent(
                            this,
                            bean,
                            menuBean!!
                        )
                    )
                }
            }
        }
    }

    // Runs the base immersion setup first, then the base helper with the white color.
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    override fun getLayoutId(): Int = R.layout.layout_lawyer_service

    // Delegates directly to addFragment.
    fun initTabData(menuBean: MenuBean) {
        addFragment(menuBean)
    }

    // Builds the pager with one page per child of the bean. With
    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed.
    // Neighbouring pages stay created but below resumed.
    fun addFragment(menuBean: MenuBean) {

        val children = menuBean.children
        val mAdapter = object : FragmentPagerAdapter(
            supportFragmentManager,
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getItem(position: Int): Fragment {
                // Each call creates a fresh fragment. Its arguments carry the parent bean, the
                // parent id and name, type "0", and the child at this position as categoryId.
                val frag = CompanyRecruitFrag.newInstance()
                val bundle = Bundle()
                bundle.putSerializable("menuBean", menuBean)
                bundle.putString("id", menuBean.id)
                bundle.putString("title", menuBean.name)
                bundle.putString("type", "0")
                // getItem runs only for positions below getCount, so the index stays inside
                // children. The value is null if that child has no id.
                bundle.putString("categoryId", menuBean.children?.get(position)?.id)
                frag.arguments = bundle
                return frag
            }

            // Pages the manager restores skip getItem, so each page is recorded here by its position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { fragments[position] = it as CompanyRecruitFrag }

            override fun getCount(): Int {
                // A null children list gives zero pages, so no fragment is ever created.
                return children?.size ?: 0
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return children?.get(position)?.name
            }
        }
        // Clears any child views before the adapter is set, so no old page views stay in the
        // pager.
        mViewpager.removeAllViews()
        mViewpager.adapter = mAdapter

        mViewpager.setCanScroll(true)
        // Bound after the adapter is set, so the tab layout takes its tab count and titles from
        // getCount and getPageTitle.
        mTablayout.setViewPager(mViewpager)
        // Category "6" sets the off-screen limit to the child count, so every page stays built.
        // For example, 4 children keep all 4 fragments. Other categories keep one neighbour on
        // each side of the current page.
        if ("6" == menuBean.id) {
            mViewpager.offscreenPageLimit = menuBean.children!!.size
        } else {
            mViewpager.offscreenPageLimit = 1
        }

    }

    companion object {
        /**
         * Builds the intent that initViews reads, with the bean under key "menuBean".
         */
        fun newIntent(context: Context, menuBean: MenuBean): Intent {
            val intent = Intent(context, LawyerServiceAct::class.java)
            intent.putExtra("menuBean", menuBean)
            return intent
        }
    }

}
