/*
 * Pairs a province with its city list. Data-class equality compares id, name and children.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * 省对象
 */
data class ProvinceBean(val id: String, val name: String, val children: List<CitysBean>) :
    IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
}
