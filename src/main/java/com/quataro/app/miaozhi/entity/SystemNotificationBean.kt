package com.quataro.app.miaozhi.entity

/**
 * A system message; informationId and formType are set when it points at a listing.
 */
class SystemNotificationBean {
    var content: String? = null
    var createTime: String? = null
    var informationId: String? = null
    var formType: String? = null
}
