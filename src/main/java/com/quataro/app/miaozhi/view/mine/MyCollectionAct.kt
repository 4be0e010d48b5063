/*
 * Shows the user's collections as three tabbed pages in a ViewPager: items, news and dynamics,
 * each backed by its own fragment. initViews builds the pages once and hands them to a
 * FragmentPagerAdapter, which is then bound to the tab layout.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ToastUtil
import kotlinx.android.synthetic.main.layout_my_collection.*

@RequiresPresenter(MyCollectionPresenter::class)
class MyCollectionAct: RxBaseActivity<MyCollectionPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.layout_my_collection
    }

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("我的收藏")
        initTabList()
        publishOnClick()
    }
    // The right bar button only shows a short toast.
    fun publishOnClick(){
        nvShowRightBar().setOnClickListener {
            ToastUtil.showShort("发布")
        }
    }
    fun initTabList(){
        val title = ArrayList<String>();
        title.add("信息")
        title.add("资讯")
        title.add("动态")

        val mListFragment = ArrayList<Fragment>()
        mListFragment.add(MyCollectionFrag.newInstance())
        mListFragment.add(MyCollectionInformationFrag.newInstance())
        mListFragment.add(MyDynamicFrag.newInstance())

        addFragment(title, mListFragment);
    }
    // Titles and fragments are matched by index, and getCount uses title.size, so both lists need
    // the same length. A title list longer than the fragment list would make getItem index past
    // the end of the fragment list.
    fun addFragment(title: ArrayList<String>, mListFragment: ArrayList<Fragment>) {
        // With this behavior only the page on screen reaches the resumed state, and the other
        // pages stop at started.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getPageTitle(position: Int): CharSequence? {
                return title[position]
            }
            override fun getItem(position: Int): Fragment {
                return mListFragment.get(position)
            }
            override fun getCount(): Int {
                return title.size
            }
        }
        my_viewpager.removeAllViews()
        my_viewpager.adapter = adapter
        my_viewpager.setCanScroll(false)
        my_tablayout.setViewPager(my_viewpager)
        // A limit of 3 keeps all three pages attached once they are created, because no page has
        // more than two neighbours.
        my_viewpager.offscreenPageLimit = 3
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }
    companion object {
        fun newIntent(context: Context): Intent {

            return Intent(context, MyCollectionAct::class.java)
        }
    }
}
