/*
 * Notification entry whose three fields stay null unless a response sets them.
 */
package com.quataro.app.miaozhi.entity

class EvalueateNotifitionBean {
    var title: String? = null
    var content: String? = null
    var createTime: String? = null
}
