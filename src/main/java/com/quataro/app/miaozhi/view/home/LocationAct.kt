/*
 * Prepares a city picker: it reads the city JSON asset, then groups the names in listCity into
 * SelCitysBean entries keyed by the strings "65" through "90". A key is kept only when at least
 * one city's first letter, from ChineseCharToEn, equals it. initAdapter gives the recycler view a
 * vertical linear layout.
 */
package com.quataro.app.miaozhi.view.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.entity.SelCitysBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ChineseCharToEn
import com.quataro.app.miaozhi.util.FileUtil
import kotlinx.android.synthetic.main.layout_location_city.*

/**
 * 定位城市选择
 */
@RequiresPresenter(LocationPresenter::class)
class LocationAct : RxBaseActivity<LocationPresenter>() {
    private val listCityAll = ArrayList<String>()

    private val listCity = ArrayList<String>()
    private var selCitysBeanList = ArrayList<SelCitysBean>()
    override fun initViews(savedInstanceState: Bundle?) {
        getCitys()
        initCitysData()
    }


    // 获取省市区json
    fun getCitys() {
        FileUtil.getAssetsTStr("city.json", this)
    }

    // 初始化城市里表
    fun initCitysData() {
        // Holds the 26 decimal strings "65" to "90", in that order, which become the group keys.
        val list = ArrayList<String>()
        for (i in 65..90) {
            list.add(i.toString())
        }
        // Replaced with a new list, so a repeated call does not append groups twice.
        selCitysBeanList = ArrayList()
        if (list.isNotEmpty()) {
            // Each key scans all of listCity; a key with no matching city adds no entry, and with
            // an empty listCity the result stays empty.
            list.forEachIndexed { index, s ->
                val listAb = ArrayList<String>()
                var isData = false
                if (listCity.isNotEmpty()) {
                    listCity.forEachIndexed { index, l ->
                        val firstLetter = ChineseCharToEn.getFirstLetter(l)
                        if (firstLetter == s) {
                            isData = true
                            listAb.add(l)
                        }
                    }
                }
                if (isData) {
                    selCitysBeanList.add(SelCitysBean(s, listAb))
                }
            }
        }
    }

    // 初始化列表布局
    fun initAdapter() {
        // The default LinearLayoutManager lays the items out vertically.
        val layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
    }


    companion object {
        /**
         * No extras are attached; the screen needs no input.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, LocationAct::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_location_city
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }
}
