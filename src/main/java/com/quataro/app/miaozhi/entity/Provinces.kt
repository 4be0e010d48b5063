/*
 * Holds a province entry with no id. The picker labels it by name, and its cities sit in cityList.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

data class Provinces(
    val name: String,
    val cityList: List<CityBean>
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
