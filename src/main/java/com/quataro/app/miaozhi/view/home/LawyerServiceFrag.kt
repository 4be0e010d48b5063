/*
 * Shows one list of service records in a RecyclerView. The fragment reads a numeric type and a
 * parent id from its arguments, picks an item layout for MenuTypeListAdp from the type, and
 * attaches the adapter. It then asks LawyerServiceFragPresenter for page 1 when an id is present.
 * The presenter fills mAdapter through this shared reference, and taps open a detail screen chosen
 * by each item's formType. lazyLoad is empty, so loading starts in finishCreateView.
 */
package com.quataro.app.miaozhi.view.home

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseLazyFragment
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.view.details.EatAndPlayDetailAct
import com.quataro.app.miaozhi.view.details.HousePropertyDetailAct
import kotlinx.android.synthetic.main.listview_frag.*

@RequiresPresenter(LawyerServiceFragPresenter::class)
class LawyerServiceFrag : RxBaseLazyFragment<LawyerServiceFragPresenter>() {

    override fun getLayoutResId(): Int {
        return R.layout.listview_frag
    }

    // Only types 0 through 10 assign this; any other type leaves it unset, and reading it
    // afterwards throws.
    lateinit var mAdapter: MenuTypeListAdp

    override fun finishCreateView(state: Bundle?) {

        // "type" selects the item layout; "id" is the parent id sent to the list request.
        val serviceType = arguments?.getInt("type") as Int
        initData(serviceType, arguments?.getString("id"))
    }

    override fun lazyLoad() {

    }

    fun initData(serviceType: Int, pid: String?) {
        // Several types share a layout but get their own type string, e.g. 7 to 10 all use
        // frag_engine_service_item, with "7" to "10" as the second argument.
        when (serviceType) {
            0 -> mAdapter = MenuTypeListAdp(R.layout.frag_lawyer_consulting_item, "0")
            1 -> mAdapter = MenuTypeListAdp(R.layout.hot_recommend_item, "1")
            2 -> mAdapter = MenuTypeListAdp(R.layout.frag_house_item, "2")
            3 -> mAdapter = MenuTypeListAdp(R.layout.frag_house_keep_service_item, "3")
            4 -> mAdapter = MenuTypeListAdp(R.layout.frag_jiazhuang_item, "4")
            5 -> mAdapter = MenuTypeListAdp(R.layout.frag_travel_item, "5")
            6 -> mAdapter = MenuTypeListAdp(R.layout.frag_travel_item, "6")
            7 -> mAdapter = MenuTypeListAdp(R.layout.frag_engine_service_item, "7")
            8 -> mAdapter = MenuTypeListAdp(R.layout.frag_engine_service_item, "8")
            9 -> mAdapter = MenuTypeListAdp(R.layout.frag_engine_service_item, "9")
            10 -> mAdapter = MenuTypeListAdp(R.layout.frag_engine_service_item, "10")
        }

        val mList = ArrayList<String>()
        var index = 0
        do {
            index++
            mList.add("aaaaaaaaa")
        } while (index <= 10)

        // The adapter must be assigned before dataList runs, because the presenter touches
        // mAdapter.loadMoreModule straight away.
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        LogUtil.i("---111--id-" + pid + "++++++++" + presenter)
        // Requests page 1 as a refresh; with a null id nothing is loaded and the list stays empty.
        pid?.let {
            presenter.dataList(true, 1, it)
        }


        // The item's formType picks the detail screen, and any value not listed does nothing
        // on click.
        mAdapter.setOnItemClickListener { _, _, position ->
            val data: CompanyRecruitBean = mAdapter.data[position]

            when (data.formType) {
                "houseSale" -> {
                    startActivity(activity?.let { HousePropertyDetailAct.newIntent(it, data) })
                }
                "breakdown",
                "local",
                "construction",
                "engineering",
                "eat",
                "housekeeping"
                -> {
                    startActivity(activity?.let { EatAndPlayDetailAct.newIntent(it, data) })
                }
            }
        }
    }


    // newInstance sets no arguments, so a caller must supply "type" and "id" before the fragment
    // is shown.
    companion object {
        fun newInstance(): LawyerServiceFrag {
            return LawyerServiceFrag()
        }
    }
}
