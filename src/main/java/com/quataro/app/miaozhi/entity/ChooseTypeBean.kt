/*
 * Groups ten PostBean option lists into one Serializable value that can be handled as a single
 * object.
 */
package com.quataro.app.miaozhi.entity

import java.io.Serializable

/**
 * Serializing succeeds only if PostBean is Serializable; publishTime alone can be reassigned.
 */
data class ChooseTypeBean(
    val furnishList: ArrayList<PostBean>,
    val toWordList: ArrayList<PostBean>,
    val professionList: ArrayList<PostBean>,
    val salarySettlement: ArrayList<PostBean>,
    val maritalStatusList: ArrayList<PostBean>,
    val welfare: ArrayList<PostBean>,
    val recruitmentType: ArrayList<PostBean>,
    var publishTime: ArrayList<PostBean>,
    val education: ArrayList<PostBean>,
    val maritalRoomList: ArrayList<PostBean>
):Serializable
