/*
 * Groups city names under an upperCase key. The list reference itself is fixed.
 */
package com.quataro.app.miaozhi.entity

data class SelCitysBean(
    var upperCase: String,
    val city: ArrayList<String>

)
