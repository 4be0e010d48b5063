/*
 * Holds one job post for a picker, which shows its content. isChecked is mutable and starts false.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

/**
 * 招聘岗位
 */
data class PostBean(
    val id: String,
    val content: String,

    var isChecked : Boolean=false

):Serializable,IPickerViewData{
    override fun getPickerViewText(): String {
        return content
    }
}
