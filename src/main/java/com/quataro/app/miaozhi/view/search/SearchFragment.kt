/*
 * Lazily loaded fragment on the listview_frag layout. On creation it reads "position" from its
 * arguments and passes it to initData, and lazyLoad does nothing.
 */
package com.quataro.app.miaozhi.view.search

import android.os.Bundle
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.view.home.MutableItemAdp

@RequiresPresenter(SearchFragmentPresenter::class)
class SearchFragment : RxBaseLazyFragment<SearchFragmentPresenter>() {

    companion object {
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    lateinit var mAdapter: MutableItemAdp
    override fun getLayoutResId(): Int {
        return R.layout.listview_frag
    }

    override fun lazyLoad() {
    }

    private var mPosition = 0
    override fun finishCreateView(state: Bundle?) {
        // This throws if the fragment was created without arguments. A missing "position" key
        // yields 0.
        mPosition = arguments!!.getInt("position")
        initData(mPosition)
    }

    fun initData(position: Int) {
    }
}
