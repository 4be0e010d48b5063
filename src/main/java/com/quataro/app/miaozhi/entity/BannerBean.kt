/*
 * Describes one banner: image, link, text, and a changeable duration.
 */
package com.quataro.app.miaozhi.entity

data class BannerBean(
    val img: String,
    val url: String,
    var duration: Int,
    val description: String
)
