/*
 * Shows one to three dependent wheels over an area tree fetched on create, each lower wheel
 * listing the children of the row chosen above it. The wheel positions are the only selection
 * state: cities() and areas() rebuild their lists from them on every call, and the name getters
 * read those lists. Moving an upper wheel refills the wheels below it at row 0 before the change
 * is reported. onCreate and the load callback read what the setters stored, so the setters must
 * run before the popup is shown.
 */
package com.quataro.app.miaozhi.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.callback.OnDialogCityPickerListener
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom wheel picker for province / city / district over the server's area tree
 * (OperationModle.getAllArea). Mode P, PC or PCA decides how many wheels show; the names of hidden
 * levels are "". Scrolling reports onCityChange, confirm reports onCityConfirm and dismisses.
 */
class CustomCityPickerPopup(context: Context) : BottomPopupView(context) {

    enum class Mode { P, PC, PCA }

    private var mode = Mode.PCA
    private var title: String? = null
    private var defProvince: String? = null
    private var defCity: String? = null
    private var defArea: String? = null
    private var listener: OnDialogCityPickerListener? = null
    /**
     * Empty until getAllArea succeeds; while it is empty, confirm reports nothing and each name
     * getter returns an empty string.
     */
    private var provinces: List<ProvinceBean> = ArrayList()
    private lateinit var wvProvince: WheelView
    private lateinit var wvCity: WheelView
    private lateinit var wvArea: WheelView

    override fun getImplLayoutId(): Int = R.layout.custom_city_picker_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_common_dialog_center)!!.text = title ?: ""
        findViewById<TextView>(R.id.tv_common_dialog_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_common_dialog_yes)!!.setOnClickListener {
            if (provinces.isNotEmpty()) {
                listener?.onCityConfirm(provinceName(), cityName(), areaName(), it)
            }
            dismiss()
        }
        wvProvince = findViewById(R.id.wv_city_province)!!
        wvCity = findViewById(R.id.wv_city_city)!!
        wvArea = findViewById(R.id.wv_city_area)!!
        wvCity.visibility = if (mode != Mode.P) View.VISIBLE else View.GONE
        wvArea.visibility = if (mode == Mode.PCA) View.VISIBLE else View.GONE
        wvProvince.setOnItemSelectedListener { onLevelChanged(0) }
        wvCity.setOnItemSelectedListener { onLevelChanged(1) }
        wvArea.setOnItemSelectedListener { onLevelChanged(2) }
        OperationModle.getAllArea().subscribe(object : BaseSubscriber(context) {
            override fun onSuccess(json: String, msg: String) {
                provinces = Gson().fromJson(json, object : TypeToken<List<ProvinceBean>>() {}.type)
                wvProvince.setAdapter(ArrayWheelAdapter(provinces))
                // Order matters here: the province index is set before fillCities because cities()
                // reads it, and the city index before fillAreas for the same reason; a default
                // name that is null or not found gives indexOfFirst -1, which coerceAtLeast turns
                // into row 0.
                wvProvince.currentItem = provinces.indexOfFirst { it.name == defProvince }.coerceAtLeast(0)
                fillCities()
                wvCity.currentItem = cities().indexOfFirst { it.name == defCity }.coerceAtLeast(0)
                fillAreas()
                wvArea.currentItem = areas().indexOfFirst { it.name == defArea }.coerceAtLeast(0)
            }
        })
    }

    /**
     * Falls back to an empty list when the province index is out of range or the province has no
     * children, so the city wheel gets an empty adapter instead of failing.
     */
    private fun cities() = provinces.getOrNull(wvProvince.currentItem)?.children ?: emptyList()

    private fun areas() = cities().getOrNull(wvCity.currentItem)?.children ?: emptyList()

    private fun fillCities() {
        wvCity.setAdapter(ArrayWheelAdapter(cities()))
        wvCity.currentItem = 0
    }

    private fun fillAreas() {
        wvArea.setAdapter(ArrayWheelAdapter(areas()))
        wvArea.currentItem = 0
    }

    private fun onLevelChanged(level: Int) {
        // Level 0 rebuilds cities and areas, level 1 only areas, level 2 neither; for example
        // scrolling the city wheel keeps the province, refills the districts from the new city and
        // puts the district wheel back on row 0.
        if (level == 0) fillCities()
        if (level <= 1) fillAreas()
        listener?.onCityChange(provinceName(), cityName(), areaName())
    }

    private fun provinceName() = provinces.getOrNull(wvProvince.currentItem)?.name ?: ""

    private fun cityName() = if (mode == Mode.P) "" else cities().getOrNull(wvCity.currentItem)?.name ?: ""

    private fun areaName() = if (mode != Mode.PCA) "" else areas().getOrNull(wvArea.currentItem)?.name ?: ""

    fun setMode(mode: Mode): CustomCityPickerPopup {
        this.mode = mode
        return this
    }

    fun setTitle(title: String?): CustomCityPickerPopup {
        this.title = title
        return this
    }

    /** Names to preselect once the area list has loaded. */
    fun setDefData(province: String?, city: String?, area: String?): CustomCityPickerPopup {
        defProvince = province
        defCity = city
        defArea = area
        return this
    }

    fun setCityPickerListener(listener: OnDialogCityPickerListener): CustomCityPickerPopup {
        this.listener = listener
        return this
    }
}
