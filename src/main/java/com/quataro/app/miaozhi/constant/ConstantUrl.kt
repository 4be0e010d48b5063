/*
 * Collects the server's relative endpoint paths, its base address and one integer setting as
 * compile-time constants in a single object, so code can refer to them by name. The paths have no
 * leading slash and the base address ends in one, so joining the two strings directly gives a
 * complete address.
 */
package com.quataro.app.miaozhi.constant

/**
 * Every member is a const val, so Kotlin inlines each value where it is used; changing one means
 * recompiling the code that reads it.
 */
object ConstantUrl {
    //    注册登录
    const val UPLOAD_SINGLE_FILE = "common/file/uploadFile"
    const val UPLOAD_MULTIPLE_FILE = "common/file/uploadFiles"
    const val GET_CODE = "common/sms/sendPhoneCode"
    const val LOGIN = "mobile/index/loginByPhone"
    const val FORGOT_PWD = "mobile/index/forgetPassword"
    const val REGISTER = "mobile/index/register"
    const val EDIT_USER_INFO = "mobile/info/updateMemberInfo"
    const val USER_INFO = "mobile/info/getSimpleInfo"
    /**
     * The trailing slash is what lets the relative paths in this object be appended directly;
     * without it, the last segment of the base would run into the first segment of each path.
     */
    const val SERVER_URL = "https://admin.service.example/api/"
    const val HOME_MENU = "mobile/category/getCategoryHasIcon"
    const val HOME_TAB = "mobile/category/getCategoryWithOutIcon"
    /**
     * This is the only Int in the object; every other member is a path string, so it cannot be
     * joined to SERVER_URL the way they are.
     */
    const val LOAD_SIZE = 10
    const val GET_INFORMATION_DATA = "mobile/consult/getConsultList"
    const val HOME_BANNER = "mobile/advertise/getAdvertiseList"
    const val HOME_CONSULT_INFO = "mobile/consult/getConsultForIndex"
    const val GET_INFO = "mobile/dictionary/getDictionaryByFormType"
    const val DRAFT_BOX = "mobile/information/getDraftBox"
    const val SUBMIT_REAL_INFO = "mobile/info/saveVerifiedInfo"
    const val PUBLISH_INFO = "mobile/information/saveInformation"
    const val GET_CONSULT_DETAIL = "mobile/consult/getConsultDetail"
    const val GET_ALL_AREA = "common/area/getAllArea"
    const val GET_CARD_TYPE = "mobile/info/getCardType"
    const val TO_COLLECT_CONSULT_DETAIL = "mobile/consult/collectConsult"
    const val MY_DRAFTS = "mobile/information/getDraftBoxList"
    const val MY_PUBLISH = "mobile/information/getPublishList"
    const val DELETE_INFORMATION = "mobile/information/deleteInformation"
    const val START_IMAGE = "mobile/advertise/getOpenScreenAdvertise"
    const val RECOMMENT_COMPANY = "mobile/information/getRecommendList"
    const val RECRUITMENT_DETAILS = "mobile/information/getInformationDetailById"
    const val GET_LIKE_LIST = "mobile/information/getCollectInformationList"
    const val GET_DATA_BY_ID = "mobile/information/getInformationListByPid"
    const val CLAP_LIST = "mobile/pat/getPatList"
    const val CLAP_COMMENT_LIST = "mobile/pat/getPatCommentList"
    const val CLAP_DETAIL = "mobile/pat/getPatDetailById"
    const val COLLECTION_ACTION = "mobile/pat/collectPat"
    const val MY_OWN_PAT = "mobile/pat/getOwnPatList"
    const val DELETE_PAT = "mobile/pat/deletePat"
    const val PUBLISH_CLAP = "mobile/pat/savePat"
    const val ADD_COMMENT_CLAP = "mobile/pat/commentPat"
    const val DEL_CLAP_COMMENT = "mobile/pat/deleteComment"
    const val REPORT_CLAP = "mobile/pat/reportPat"
}
