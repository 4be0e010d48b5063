/*
 * Nullable text fields a response fills; any it leaves out stay null.
 */
package com.quataro.app.miaozhi.entity

class AboutUsBean {
    var logo: String? = null
    var name: String? = null
    var slogan: String? = null
    var description: String? = null
    var phone: String? = null
    var website: String? = null
}
