/*
 * Wraps an ArrayList of Provinces under the single field provinces.
 */
package com.quataro.app.miaozhi.entity

data class CityBean(
    val provinces: ArrayList<Provinces>
)
