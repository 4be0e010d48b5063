/*
 * Builds the home screen, with location text, banner, paged menu grid and a tabbed list of
 * fragments. Once the view exists, finishCreateView asks the presenter for banner, menu, tab and
 * consult data. initBanner, initMenuViewPager and addFragment are public entry points that take
 * loaded lists and bind them to views. Each one finds its views through requireView, so it must
 * run only while the view is created. Taps on the banner, the menu and the header buttons each
 * open their own activity. setLocation and onResume refresh the location text and the notification
 * count.
 */
package com.quataro.app.miaozhi.view.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.baidu.location.BDLocation
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.entity.BannerBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.BaseAgentWebNewActivity
import com.quataro.app.miaozhi.view.HomeAct
import com.quataro.app.miaozhi.view.search.SearchAct
import com.quataro.app.miaozhi.widget.MyViewPager
import com.quataro.app.miaozhi.widget.SlidingTabLayout
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.LogUtils

/**
 * The fragment implements the tab-select and page-change listeners only so it can register itself
 * on the lower pager in addFragment, and all five callbacks are empty.
 */
@RequiresPresenter(HomeFragPresenter::class)
class HomeFragment : RxBaseLazyFragment<HomeFragPresenter>(),
    SlidingTabLayout.OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * Read only in onClick, where it is handed to SearchAct; this class never fills it, so it
     * stays empty unless a caller assigns or adds to it.
     */
    var tagsData: ArrayList<MenuBean> = ArrayList()

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }


    /**
     * Runs on every return to the foreground, not just once, so the notification count is fetched
     * again each time.
     */
    override fun onResume() {
        super.onResume()
        presenter.getNotifyNum()
    }

    /**
     * The four presenter requests are sent one after another without waiting, so their results
     * may arrive in any order. The `!!` throws if this fragment is not hosted by a HomeAct.
     */
    override fun finishCreateView(state: Bundle?) {
        presenter.getBannerData()
        presenter.getMenuData()
        presenter.homeTabData()
        presenter.getConsultForIndex()
        // The location shown here is the host activity's stored mLocation at the moment the view
        // is created; later changes arrive through setLocation.
        val homeAct = activity as HomeAct?
        requireView().findViewById<TextView>(R.id.tv_location).setText(homeAct!!.mLocation)
    }

    /**
     * Only each bean's img goes to the adapter, while banners is kept so a click can map its
     * position back to the bean, because images and banners share the same indexes.
     */
    fun initBanner(banners: ArrayList<BannerBean>) {
        val images = ArrayList<String>()
        for (bean in banners) {
            images.add(bean.img)
        }
        val bannerAdapter: BannerSimpleAdapter = BannerSimpleAdapter(images)
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).setAdapter(bannerAdapter)
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).setIndicator(CircleIndicator(activity))
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).setBannerGalleryEffect(18, 10)
        // Slides advance every 3000 milliseconds.
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).setLoopTime(3000)
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).start()
        requireView().findViewById<Banner<String, BannerSimpleAdapter>>(R.id.banner).setOnBannerListener { data, position ->
            LogUtil.e("=====点击事件=====" + banners[position].description)
            // A non-empty description wins over url: with both set, the rich-content screen opens,
            // and with neither set, the click does nothing.
            if (!TextUtils.isEmpty(banners[position].description)) {
                startActivity(
                    activity?.let {
                        RichContentDetailsAct.newIntent(
                            it,
                            banners[position].description
                        )
                    }
                )
            } else {
                if (!TextUtils.isEmpty(banners[position].url)) {
                    startActivity(
                        activity?.let {
                            BaseAgentWebNewActivity.newIntent(
                                it, banners[position].url
                            )
                        }
                    )
                }
            }
        }
        requireView().findViewById<XRichText>(R.id.tv_title).setOnClickListener {
            LogUtil.e("=====tv_title=====")
        }
    }

    /**
     * ButterKnife binds these ids to this method; ly_location is bound but has no branch in the
     * when, so tapping it starts nothing.
     */
    @OnClick(R.id.ly_location, R.id.ly_search, R.id.tvAllZiXun, R.id.btn_msg, R.id.iv_clap)
    fun onClick(view: View) {
        when (view.id) {
            R.id.tvAllZiXun -> startActivity(
                activity?.let {
                    ConsultListAct.newIntent(
                        it
                    )
                }
            )
            R.id.btn_msg -> startActivity(activity?.let { SystemNotificationAct.newIntent(it) })
            R.id.ly_search -> startActivity(
                activity?.let { SearchAct.newIntent(it, tagsData) })
            R.id.iv_clap -> startActivity(activity?.let { ClapAct.newIntent(it) })
        }
    }

    /**
     * Splits the menu into pages of ten items, each shown as a 5-column grid. For example, 23
     * items give ceil(2.3) = 3 pages holding items 0–9, 10–19 and 20–22, and the min calls keep
     * the last slice end at size. An empty list gives zero pages.
     */
    fun initMenuViewPager(mMenuList: ArrayList<MenuBean>) {

        val inflater: LayoutInflater = LayoutInflater.from(requireActivity())
        //计算页数
        var pageCount: Int =
            Math.ceil(mMenuList.size / 10.0).toInt()
        var pageLastCount: Int = mMenuList.size % 10
        LogUtils.d("pagecount$pageCount")
        val pagerViews = ArrayList<View>()
        for (i in 0 until pageCount) {
            // The pager is passed as parent only so layout params resolve; attachToRoot false
            // leaves attaching to the pager adapter.
            val view: View =
                inflater.inflate(
                    R.layout.layout_recyclerview,
                    this@HomeFragment.view?.findViewById<ViewGroup>(R.id.mMenuViewPager),
                    false
                );
            val menuRecyclerview: RecyclerView = view.findViewById(R.id.menu_recyclerview)
            menuRecyclerview.layoutManager = GridLayoutManager(requireActivity(), 5);
            val mMenuAdp: MenuListAdp = MenuListAdp()
            menuRecyclerview.adapter = mMenuAdp
            // Page 0 takes the first min(10, size) items, and every later page i takes items from
            // 10*i up to min(10*i+10, size); both inner branches compute that same slice.
            if (i < 1) {
                mMenuAdp.setList(mMenuList.subList(0, Math.min(10, mMenuList.size)))
            } else {
                if (pageLastCount > 0) {
                    mMenuAdp.setList(mMenuList.subList(10 * i, Math.min(10 * i + 10, mMenuList.size)))
                    pageLastCount = 0
                } else {
                    mMenuAdp.setList(mMenuList.subList(10 * i, Math.min(10 * i + 10, mMenuList.size)))
                }

            }

            // The listener captures this page's own adapter, so position counts from the start of
            // this page's slice, not the full menu list.
            mMenuAdp.setOnItemClickListener { adapter, view, position ->
                val item = mMenuAdp.getItem(position)
                LogUtils.i("===item=====" + item + "+=======" + item.id)
                LogUtils.i("===item==formType===" + item.formType)
                // Routes on the menu id string: the listed ids open their own screens, and any
                // other id, including one not listed here, opens LawyerServiceAct.
                when (item.id) {
                    "1", "2" -> startActivity(
                        activity?.let { MenuTypeListAct.newIntent(it, item) }
                    )
                    "3" -> startActivity(
                        activity?.let { SingleClubAct.newIntent(it, item) }
                    )
                    "4", "7" -> startActivity(
                        activity?.let { FindPersonAct.newIntent(it, item) }
                    )
                    "10" -> startActivity(
                        activity?.let { MarketAct.newIntent(it, item) }
                    )
                    "17" -> startActivity(
                        activity?.let { LocalLinkActAct.newIntent(it, item) }
                    )
                    else -> startActivity(
                        activity?.let { LawyerServiceAct.newIntent(it, item) }
                    )
                }

            }

            // The RecyclerView itself, not the inflated root, becomes the page view.
            pagerViews.add(menuRecyclerview)
        }
        val menuViewAdapter: MuneViewPagerAdapter = MuneViewPagerAdapter(pagerViews)
        requireView().findViewById<ViewPager>(R.id.mMenuViewPager).setAdapter(menuViewAdapter)
        // DetailsPhotoPagerListener receives the ll container and the number of pages built above.
        requireView().findViewById<ViewPager>(R.id.mMenuViewPager).addOnPageChangeListener(
            DetailsPhotoPagerListener(
                activity,
                requireView().findViewById<LinearLayout>(R.id.ll),
                pagerViews.size
            )
        )
        // This second listener only calls the superclass and adds no behaviour.
        requireView().findViewById<ViewPager>(R.id.mMenuViewPager).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
    }

    lateinit var mTabAdp: TabListAdp
    lateinit var mMenuAdp: MenuListAdp
    /**
     * Builds one tab per MenuBean, with tab titles taken from the bean names. Each page is a new
     * CompanyRecruitFrag whose arguments carry the bean, its id, its name and a fixed type of "3".
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page reaches the resumed state.
     */
    fun addFragment(titles: ArrayList<MenuBean>) {
        val fragmentPagerAdapter: FragmentPagerAdapter =
            object : FragmentPagerAdapter(
                childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {
                override fun getCount(): Int {
                    return titles.size
                }

                // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
                // position, so these arguments are set once per page.
                override fun getItem(position: Int): Fragment {
                    val companyRecruitFrag: CompanyRecruitFrag = CompanyRecruitFrag.newInstance()
                    val bundle = Bundle()
                    bundle.putSerializable("menuBean", titles.get(position))
                    bundle.putString("id", titles.get(position).id)
                    bundle.putString("title", titles.get(position).name)
                    bundle.putString("type", "3")
                    companyRecruitFrag.arguments = bundle
                    return companyRecruitFrag
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles.get(position).name
                }
            }
        requireView().findViewById<MyViewPager>(R.id.mViewPager).removeAllViews()
        requireView().findViewById<MyViewPager>(R.id.mViewPager).adapter = fragmentPagerAdapter
        requireView().findViewById<MyViewPager>(R.id.mViewPager).setCanScroll(true)
        requireView().findViewById<SlidingTabLayout>(R.id.mTabLayout)
            .setViewPager(requireView().findViewById<MyViewPager>(R.id.mViewPager))
        // Registers this fragment for tab and page events, whose handlers do nothing.
        requireView().findViewById<SlidingTabLayout>(R.id.mTabLayout).setOnTabSelectListener(this)
        requireView().findViewById<MyViewPager>(R.id.mViewPager).addOnPageChangeListener(this)
        // Keeps one page on each side of the current page alive.
        requireView().findViewById<MyViewPager>(R.id.mViewPager).setOffscreenPageLimit(1)
    }

    override fun onTabSelect(position: Int) {
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun getLayoutResId() = R.layout.frag_home
    /**
     * Empty, because loading starts in finishCreateView instead.
     */
    override fun lazyLoad() {
    }

    /**
     * Shows only the district, and a null location sets null text. Because it calls requireView,
     * it throws if the fragment's view does not exist.
     */
    fun setLocation(location: BDLocation?) {
        requireView().findViewById<TextView>(R.id.tv_location).setText(location?.district)
    }
}
