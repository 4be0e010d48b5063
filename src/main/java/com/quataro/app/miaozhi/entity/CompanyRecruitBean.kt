/*
 * Holds one listing record from any of many categories and reports, through itemType, which row
 * type a multi-item list should show it with. Every string field starts empty and every list field
 * starts null. formType drives the choice: itemType matches it against fixed category keys and
 * returns a companion constant, and toString prints most fields along with that computed type.
 */
package com.quataro.app.miaozhi.entity

import com.quataro.app.miaozhi.util.LogUtil
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

/**
 * Serializable lets the bean be put into an Intent or Bundle as an extra; MultiItemEntity is the
 * BaseRecyclerViewAdapterHelper interface whose itemType a multi-type adapter reads to pick a
 * layout.
 */
class CompanyRecruitBean : Serializable, MultiItemEntity {
    val isView = ""
    val transfer = ""
    val highestCategory = ""
    val structure: String = ""
    val status: String = ""
    val categoryName: String = ""
    val precautions: String = ""
    val quality: String = ""
    val hxUsername: String = ""
    val rent: String = ""
    val carType: String = ""
    val isBack: String = ""
    val recommendPrice: String = ""
    val rule: String = ""
    val publishPrice: String = ""
    val transitPlace: String = ""
    val endPlace: String = ""
    val startPlace: String = ""
    val companyAddress: String = ""
    val destination: String = ""
    val profession: String = ""
    val job: String = ""
    /**
     * id, categoryId, isCollect, isRecommend and formType are var, so callers can change them
     * after construction; isCollect is kept as a string flag, not a Boolean.
     */
    var id: String = ""
    var categoryId: String = ""
    val title: String = ""
    var isCollect: String = ""
    var isRecommend: String = ""
    val releaseMethod: Int = 0
    val wechatNum = ""
    val furnish = ""
    val marriageRoom = ""
    val companyLat = ""
    val companyLng = ""
    val marriageCar = ""
    val place: String = ""
    val contactName: String = ""
    val contactNum: String = ""
    val num: String = ""
    val description: String = ""
    val price: String = ""
    val houseAddress: String = ""
    val area: String = ""
    val unitType: String = ""
    val toward: String = ""
    val floor: String = ""
    val elevator: String = ""
    val industry: String = ""
    val completionTime: String = ""
    val reward: String = ""
    /**
     * A null list means the field was never assigned, which differs from an empty list, so readers
     * must null-check.
     */
    val tags: ArrayList<String>? = null
    val service: ArrayList<String>? = null
    val advantages: ArrayList<String>? = null
    /**
     * Typed Any?, so callers must check what it actually holds before using it.
     */
    val highlights: Any? = null
    val skill: ArrayList<String>? = null
    val hobby: ArrayList<String>? = null
    val img: ArrayList<String>? = null
    val imgs: ArrayList<String>? = null
    val avatar: String = ""
    val cover: String = ""
    val phone: String = ""
    val nickname: String = ""
    val address: String = ""
    val maritalStatus: String = ""
    var formType: String = ""
    val time: String = ""
    val professionDesc: String = ""
    val companyDesc: String = ""
    val companyName: String = ""
    val type: String = ""
    val name: String = ""
    val office: String = ""
    val sex: String = ""
    val age: String = ""
    val height: String = ""
    val education = ""
    var experienceList: ArrayList<WorkExperienceBean>? = null
    val isFlower:Int=0

    /**
     * Recomputed from formType on every read; the default empty formType falls to the else branch
     * and yields 5. For example, "man" and "woman" both map to SINGLE_CLUE_ITEM (2), so both share
     * one row type.
     */
    override val itemType: Int get() {
        // Runs on every read, so each adapter lookup and each toString call writes a log line.
        LogUtil.e("----formType--1111----" + formType)
        return when (formType) {
            "recruitment" -> RECRUITMENT_ITEM//招聘
            "hunting" -> HUNTING_ITEM//猎头
            "findThings" -> FINDTHINGS_ITEM//寻物启事
            "lawyer" -> LAWYER_ITEM//律师
            "travel" -> TRAVEL_ITEM//旅游
            "wedding" -> WEDDING_ITEM//婚恋交友
            "education" -> EDUCATION_ITEM//家教
            "market" -> MARKET_ITEM//二手市场
            "housekeeping" -> {
                // Extra log written only on the housekeeping branch.
                LogUtil.e("----formType--1111111----" + formType)
                HOUSEKEEPING_ITEM
            }//出租房屋/日常保洁
            "engineering" -> ENGINEERING_ITEM//工程物资
            "breakdown" -> BREAKDOWN_ITEM//故障
            "local" -> LOCAL_ITEM//当地
            "eat" -> EAT_ITEM//吃喝乐玩
            "houseSale" -> HOUSESALE_ITEM//转让
            "man", "woman" -> SINGLE_CLUE_ITEM
            else -> 5
        }
    }

    /**
     * Codes do not follow category order (SINGLE_CLUE_ITEM 2 sits between 1 and 3). The literal 5
     * in itemType's else branch equals LOGISTICS_ITEM, so any unknown formType shares the
     * logistics row type. Keep codes distinct so the adapter can tell types apart.
     */
    companion object {
        //**招聘
        const val RECRUITMENT_ITEM = 0

        //**猎头
        const val HUNTING_ITEM = 1

        //**寻物启事
        const val FINDTHINGS_ITEM = 3

        //**律师
        const val LAWYER_ITEM = 4

        //**物流
        const val LOGISTICS_ITEM = 5

        //**旅游
        const val TRAVEL_ITEM = 6

        //**婚恋交友
        const val WEDDING_ITEM = 7

        //**家教
        const val EDUCATION_ITEM = 8

        //**二手市场
        const val MARKET_ITEM = 9

        //**出租房屋/日常保洁
        const val HOUSEKEEPING_ITEM = 10

        //**工程物资
        const val ENGINEERING_ITEM = 11

        //**故障
        const val BREAKDOWN_ITEM = 12

        //**土建
        const val CONSTRUCTION_ITEM = 13

        //**当地
        const val LOCAL_ITEM = 14

        /**
         * Code for the eat (吃喝乐玩) category, returned when formType is "eat".
         */
        const val EAT_ITEM = 15

        //**转让
        const val HOUSESALE_ITEM = 16

        //单个信息
        const val SINGLE_CLUE_ITEM = 2
    }

    /**
     * Ends with itemType, so printing the bean runs that getter and its logging; null lists print
     * as "null".
     */
    override fun toString(): String {
        return "CompanyRecruitBean(releaseMethod=$releaseMethod, hxUsername='$hxUsername', isBack='$isBack', recommendPrice='$recommendPrice', publishPrice='$publishPrice', transitPlace='$transitPlace', endPlace='$endPlace', startPlace='$startPlace', companyAddress='$companyAddress', destination='$destination', profession='$profession', job='$job', id='$id', categoryId='$categoryId', title='$title', isCollect='$isCollect', wechatNum='$wechatNum', furnish='$furnish', marriageRoom='$marriageRoom', companyLat='$companyLat', companyLng='$companyLng', marriageCar='$marriageCar', place='$place', contactName='$contactName', contactNum='$contactNum', description='$description', price='$price', houseAddress='$houseAddress', area='$area', tags=$tags, service=$service, advantages=$advantages, highlights=$highlights, skill=$skill, hobby=$hobby, reward='$reward', img=$img, imgs=$imgs, avatar='$avatar', cover='$cover', phone='$phone', nickname='$nickname', address='$address', maritalStatus='$maritalStatus', formType='$formType', time='$time', professionDesc='$professionDesc', companyDesc='$companyDesc', companyName='$companyName', type='$type', name='$name', office='$office', sex='$sex', age='$age', height='$height', education='$education', experienceList=$experienceList, itemType=$itemType)"
    }


}
