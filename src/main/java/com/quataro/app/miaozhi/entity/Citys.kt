/*
 * Holds one city name as an immutable string field, citysName.
 */
package com.quataro.app.miaozhi.entity

data class Citys(
    val citysName: String
)
