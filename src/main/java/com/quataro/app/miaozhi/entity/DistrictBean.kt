package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * A district (third level of the area tree) or a service-type row; the picker shows its name.
 */
data class DistrictBean(
    val id: String,
    val name: String
) : IPickerViewData {
    override fun getPickerViewText(): String = name
}
