/*
 * Entry with id and DistrictBean children; pickers display its name as text.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

data class CitysBean(
    val id: String,
    val name: String,
    val children: List<DistrictBean>

) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
