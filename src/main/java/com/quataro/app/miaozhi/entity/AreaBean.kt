/*
 * Pairs a code and message with an ArrayList of Provinces.
 */
package com.quataro.app.miaozhi.entity

data class AreaBean(
    val code: String,
    val msg: String,
    val data: ArrayList<Provinces>
)
