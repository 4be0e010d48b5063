/*
 * Carries what one notice dialog needs: texts, button labels, an image, two color ints, a jump
 * address and type, and dismissal flags. Implementing Serializable lets the whole object pass
 * through Java serialization.
 */
package com.quataro.app.miaozhi.entity

import java.io.Serializable

class DialogAlertNoticeInfo : Serializable {
    /**
     * 标题
     */
    var title: String? = null

    /**
     * 内容
     */
    var content: String? = null

    /**
     * 公告描述
     */
    var describe: String? = null

    /**
     * 图片地址
     */
    var img_url: Any? = null

    /**
     * 数字
     */
    var number: String? = null

    /**
     * 关闭按钮
     */
    var close_button: String? = null

    /**
     * 确认按钮
     */
    var confirm_button: String? = null

    /**
     * 文本默认颜色
     */
    var sub_title_color = 0

    /**
     * 公告背景色
     */
    var content_bg_color = 0

    /**
     * 申请公告跳转的地址
     */
    var application_address_info: String? = null

    /**
     * 申请公告跳转类型
     */
    var application_address_type: String? = null
    /**
     * Both flags start true; a caller has to set them false to turn those dismissals off.
     */
    var isDismissOnBackPressed = true
    var isDismissOnTouchOutside = true
    var url: String? = null
}
