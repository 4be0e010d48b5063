/*
 * Stores one address with its latitude and longitude as text, not numbers.
 */
package com.quataro.app.miaozhi.entity

import java.io.Serializable

data class LocationBean(

    var address:String,
    var lat:String,
    var lng:String
): Serializable
