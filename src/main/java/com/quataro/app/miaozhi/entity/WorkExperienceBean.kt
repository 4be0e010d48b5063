package com.quataro.app.miaozhi.entity

import java.io.Serializable

/**
 * 工作经历
 */
data class WorkExperienceBean(
    val companyName: String,
    val job: String,
    val startTime: String,
    val endTime: String,
    val responsibilities: String,
):Serializable
