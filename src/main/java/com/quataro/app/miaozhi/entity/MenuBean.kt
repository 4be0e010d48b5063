/*
 * Builds a menu tree, since each entry may hold a children list of further MenuBean entries. A
 * picker labels each entry with its name.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

class MenuBean: Serializable, IPickerViewData {
    override fun getPickerViewText(): String {
        return name
    }
    var id: String=""
    var name: String=""
    /**
     * Declared val, so Kotlin code cannot reassign pid, icon or formType after construction.
     */
    val pid: String=""
    val icon: String=""
    var releaseFee: String="" //招聘发布费用
    var  releaseMethod = 0
    val formType: String=""
    var children: ArrayList<MenuBean>? =null

    override fun toString(): String {
        return "MenuBean(id='$id', name='$name', pid='$pid', icon='$icon', formType='$formType', children=$children)"
    }
}
