/*
 * Carries one comment: id, text, author's avatar and nickname, time, ownership flag.
 */
package com.quataro.app.miaozhi.entity

data class CommentBean(
    val id: String,
    val content: String,
    val avatar: String,
    val nickname: String,
    val time: String,
    val isOwn: Int
)
