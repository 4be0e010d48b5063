package com.quataro.app.miaozhi.entity

/**
 * Profile of a chat peer, cached in SpUtils under its Huanxin user name.
 */
class HuanxinUserBean {
    var nickname: String? = null
    var avatar: String? = null
}
