package com.quataro.app.miaozhi.entity

/**
 * Flags are strings; only isCollect is var, so toggles change it.
 */
data class ClapBean(
    // 帖子id
    val id: String,
    // 帖子标题
    val title: String,
    // 帖子内容
    val content: String,
    // 图片集合
    val img: ArrayList<String>,
    // 用户头像
    val avatar: String,
    // 用户昵称
    val nickName: String,
    // 发帖时间
    val time: String,
    // 评论数
    val commentNum: String,
    // 是否收藏（关注）
    var isCollect: String,
    // 是否是自己的帖子
    val isOwn: String
)
