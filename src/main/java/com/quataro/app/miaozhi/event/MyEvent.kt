package com.quataro.app.miaozhi.event

/**
 * Reordering constants changes their ordinal values; keep the order stable.
 */
enum class MyEvent {
    QUIT_LOGIN_SUCCESS,//退出登录成功
    LOGIN_SUCCESS,//登录成功
    WEIIXN_SUCCESS, //微信分享成功
    WEIIXN_SUCCESS_CLICK, //微信分享成功
    WEIIXN_SUCCESS_PUBLIC, //微信分享成功 公众号
    FORGOT_PWD_SUCCESS;//忘记密码
}
