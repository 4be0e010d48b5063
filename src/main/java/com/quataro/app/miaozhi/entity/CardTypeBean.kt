/*
 * Option with an id whose content is the text pickers display.
 */
package com.quataro.app.miaozhi.entity

import com.contrarywind.interfaces.IPickerViewData

data class CardTypeBean(
    val id: String,
    val content: String
) : IPickerViewData {
    override fun getPickerViewText(): String = content
}
