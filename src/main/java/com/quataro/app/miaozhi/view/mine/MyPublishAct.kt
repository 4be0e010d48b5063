/*
 * Reads the isPublish flag from the intent, asks the presenter for the categories, and builds the
 * pager once addFragment receives them. The FragmentPagerAdapter has one page per category and is
 * wired to the tab strip. Each page gets its category, id, name and list type in its arguments.
 * getItem records the fragment under its position, so the search box can reach the page shown.
 * Pressing search on the keyboard passes the typed text to that page's setSearchKey and hides the
 * keyboard.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.view.home.CompanyRecruitFrag
import com.quataro.app.miaozhi.widget.MyViewPager
import com.quataro.app.miaozhi.widget.SlidingTabLayout

/**
 * 我的发布 (isPublish true) or 本地保存, the drafts (false): one CompanyRecruitFrag page per
 * category, in list type "1" (published) or "2" (drafts), with a keyword search on the open page.
 */
@RequiresPresenter(MyPublishPresenter::class)
class MyPublishAct : RxBaseActivity<MyPublishPresenter>() {

    /**
     * The default true also applies when the intent has no extra, so a launch without the flag
     * shows published items.
     */
    private var isPublish = true

    // Pages in the order the adapter created them; the search goes to the current one.
    private val fragments = HashMap<Int, CompanyRecruitFrag>()

    override fun getLayoutId(): Int = R.layout.act_my_publish

    override fun initViews(savedInstanceState: Bundle?) {
        isPublish = intent.getBooleanExtra("isPublish", true)
        nvSetBarTitle(if (isPublish) "我的发布" else "本地保存")
        val etContent = findViewById<EditText>(R.id.et_content)
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Looked up by the pager's current index; a position with no recorded fragment
                // gets no search.
                fragments[findViewById<MyViewPager>(R.id.mViewPager).currentItem]?.setSearchKey(etContent.text.toString())
                KeyboardUtil.hideSoftKeyboard(this, etContent)
                true
            } else {
                false
            }
        }
        presenter.getCategories()
    }

    fun addFragment(titles: ArrayList<MenuBean>) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; kept
        // neighbours stay started.
        val adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = titles.size

            override fun getItem(position: Int): Fragment {
                val frag = CompanyRecruitFrag.newInstance()
                val bundle = Bundle()
                bundle.putSerializable("menuBean", titles[position])
                bundle.putString("id", titles[position].id)
                bundle.putString("title", titles[position].name)
                // isPublish is read when each page is created, which is after initViews has set it
                // from the intent.
                bundle.putString("type", if (isPublish) "1" else "2")
                frag.arguments = bundle
                fragments[position] = frag
                return frag
            }

            override fun getPageTitle(position: Int): CharSequence = titles[position].name
        }
        val viewPager = findViewById<MyViewPager>(R.id.mViewPager)
        viewPager.adapter = adapter
        viewPager.setCanScroll(true)
        findViewById<SlidingTabLayout>(R.id.mTabLayout).setViewPager(viewPager)
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * Uses the same "isPublish" key that initViews reads.
         */
        fun newIntent(context: Context, isPublish: Boolean): Intent {
            return Intent(context, MyPublishAct::class.java).putExtra("isPublish", isPublish)
        }
    }
}
