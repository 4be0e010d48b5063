/*
 * Holds string constants whose values equal their own names, grouped by the existing comments into
 * general, sharing, WeChat payment and chat keys; the class has no methods.
 */
package com.quataro.app.miaozhi.util;

/**
 * 通用键值
 */
public class AppSharedPreferencesKeys {
    /**并且是否第一次*/
    public static final String IS_FIRST = "IS_FIRST";
    /**
     * The value is spelled AVATAT exactly, so code reading or writing this key must use the
     * constant rather than retyping the string.
     */
    public static final String AVATAT = "AVATAT";
    /**
     * As with the other keys, renaming the value would make entries stored under the old string
     * unreachable.
     */
    public static final String IS_AUTH = "IS_AUTH";
    public static final String USER_ID = "USER_ID";

    /** 历史记录 SEARCH_HISTORY*/
    public static final String SEARCH_HISTORY = "SEARCH_HISTORY";
    /** banner存取  */
    public static final String BANNER_BEAN = "BANNER_BEAN";

//=========================分享======================
    /** 分享标题	 */
    public static final String SHARE_TITLE = "SHARE_TITLE";
/** 分享链接	 */
public static final String SHARE_URL = "SHARE_URL";
    /** 分享内容	 */
    public static final String SHARE_CONTENT = "SHARE_CONTENT";
    /**  分享logo	 */
    public static final String SHARE_LOGO = "SHARE_LOGO";
    /**  活动订单ID	 */
    public static final String SHARE_ORDER = "SHARE_ORDER";

    /** 微信支付类型	 */
    public static final String WX_PAY_TYPE = "WX_PAY_TYPE";

//=========================环信======================
    /**  获取用户名字 	 */
    public static final String HUAN_XIN_USER_NAME = "HUAN_XIN_USER_NAME";
    /**  聊天标题 	 */
    public static final String CHAT_TITLE_NAME = "CHAT_TITLE_NAME";
    /**  聊天用户userId 	 */
    public static final String CHAT_RECEIVE_USER_ID = "CHAT_RECEIVE_USER_ID";
    /** 对方环信用户名 */
    public static final String CHAT_RECEIVE_USER_USER_NAME = "CHAT_RECEIVE_USER_USER_NAME";
    /** 对方环信头像 */
    public static final String CHAT_RECEIVE_AVATER = "CHAT_RECEIVE_AVATER";
}
