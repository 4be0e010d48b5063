/*
 * Runs a search screen whose pages are CompanyRecruitFrag tabs, one per MenuBean passed in the
 * launching Intent, above a text field and a panel of past keywords. Past keywords are kept
 * through SpUtils as one JSON array string under "SEARCH_HISTORY". The string is read when the
 * field gains focus with text in it, and written when the keyboard's search action fires. A tag
 * click and the search action both go through gotoSearch. gotoSearch hands the keyword to the page
 * now shown, then hides the history panel and shows the pager again.
 */
package com.quataro.app.miaozhi.view.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.view.flowlayout.FlowLayout
import com.quataro.app.miaozhi.view.flowlayout.FlowTagHelper
import com.quataro.app.miaozhi.view.flowlayout.TagFlowLayout
import com.quataro.app.miaozhi.view.home.CompanyRecruitFrag
import kotlinx.android.synthetic.main.layout_search.*

@RequiresPresenter(SearchPresenter::class)
class SearchAct : RxBaseActivity<SearchPresenter>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_search
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        /**
         * The "tagsData" extra must match the key that initViews reads back. An ArrayList is
         * Serializable, so the list goes in through the Serializable overload of putExtra.
         */
        fun newIntent(context: Context, tagsData: ArrayList<MenuBean>): Intent {
            val intent = Intent(context, SearchAct::class.java)
            intent.putExtra("tagsData", tagsData)
            return intent
        }
    }

    // Holds the keywords in the same order as the tags drawn in tagFlowLayout, so a tag's position
    // indexes straight into it. It is replaced on each history load and emptied by the delete
    // button.
    private var tagData: ArrayList<String>? = ArrayList()

    // Pages are kept here under their ViewPager index as the adapter creates them (a jump creates
    // them out of order). gotoSearch looks up the page shown.
    var fragments = HashMap<Int, CompanyRecruitFrag>()

    protected override fun initViews(savedInstanceState: Bundle?) {
        // Without the extra this is null, and no adapter or tabs are set up.
        val tagsData = intent.getSerializableExtra("tagsData") as ArrayList<MenuBean>?
        tagsData?.let {
            addFragment(it)
        }

        et_content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus && !et_content.text.toString().isEmpty()) {
                rl_history.visibility = View.VISIBLE
                mViewPager.visibility = View.GONE

                // History is read again on every qualifying focus gain, so keywords saved since
                // the last load show up. An empty string counts as no history and leaves the tags
                // as they were.
                var string = SpUtils.getString(this, "SEARCH_HISTORY")
                if (!TextUtils.isEmpty(string)) {
                    LogUtil.e("=======string====$string")
                    var data = JSON.parseArray(string, String::class.java)
                    tagData = data as ArrayList<String>?
                    FlowTagHelper.addTagData(
                        this@SearchAct,
                        tagFlowLayout,
                        tagData!!.toTypedArray()
                    )
                }
            }
        }

        tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                // A position past the end of tagData throws. If tagData is null, an empty key is
                // searched.
                val s = tagData?.get(position)
                et_content.setText(s)
                gotoSearch(s ?: "")
                return true
            }
        })
        iv_delete.setOnClickListener {
            // Storing an empty string makes both isEmpty checks treat the history as absent. The
            // next search then starts a fresh one-item list.
            SpUtils.putString(this, "SEARCH_HISTORY", "")
            tagData?.clear()
            FlowTagHelper.addTagData(this, tagFlowLayout, tagData?.toTypedArray())
        }

        tv_cancel.setOnClickListener {
            this.finish()
        }


        et_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val s = et_content.text.toString()
                    gotoSearch(s)

                    // Remember the keyword in the stored search history
                    val string = SpUtils.getString(this@SearchAct, "SEARCH_HISTORY")
                    // A keyword already stored is not added again, and new ones go at the end. For
                    // example, stored ["a"] stays ["a"] after a search for "a", and becomes
                    // ["a","b"] after a search for "b". tagData is not changed here.
                    if (!TextUtils.isEmpty(string)) {
                        var data = JSON.parseArray(string, String::class.java)
                        if (!data.contains(s)) {
                            data?.add(s)
                        }
                        SpUtils.putString(
                            this@SearchAct,
                            "SEARCH_HISTORY",
                            JSON.toJSONString(data)
                        )
                    } else {
                        // First saved keyword: the stored value becomes a one-element array.
                        var data = ArrayList<String>()
                        data.add(s)
                        SpUtils.putString(
                            this@SearchAct,
                            "SEARCH_HISTORY",
                            JSON.toJSONString(data)
                        )
                    }

                    return true;
                }
                return false;
            }
        })
    }

    private fun gotoSearch(key: String) {
        // A page enters the fragments map only once the adapter instantiates it. If the current
        // index has no entry, the key is dropped.
        val currentItem = mViewPager.currentItem
        fragments.get(currentItem)?.setSearchKey(key)

        // Clearing focus lets the next tap on the field fire the focus listener again and reload
        // the history.
        et_content.clearFocus()
        rl_history.visibility = View.GONE
        mViewPager.visibility = View.VISIBLE
    }

    fun addFragment(titles: ArrayList<MenuBean>) {
        // With this behavior, only the current page is resumed and neighbouring pages stay
        // started.
        val mAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(
            this@SearchAct.supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                // The manager calls getItem only when it has no fragment stored for this position.
                // Every page gets its MenuBean, its id and name, and the same "type" value.
                val frag = CompanyRecruitFrag.newInstance()
                val bundle = Bundle()
                bundle.putSerializable("menuBean", titles.get(position))
                bundle.putString("id", titles.get(position).id)
                bundle.putString("title", titles.get(position).name)
                bundle.putString("type", "4")
                frag.arguments = bundle
                return frag
            }

            // Pages the manager restores skip getItem, so each page is recorded here by its position.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { fragments[position] = it as CompanyRecruitFrag }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles.get(position).name
            }
        }
        // Old page views are removed before the new adapter is attached.
        mViewPager.removeAllViews()
        mViewPager.adapter = mAdapter
        mViewPager.setCanScroll(true)
        mTabLayout.setViewPager(mViewPager)
        // Keeps one page on each side of the current one alive.
        mViewPager.offscreenPageLimit = 1
    }

    var historyList = ArrayList<String>()

}
