/*
 * Wraps backend endpoints as methods that return the rx Observable<String> produced by
 * ServerAPIClient. Each method does one of two things: it copies its arguments into a key/value
 * map for a posted body, or it builds the whole request into the path with string templates. A
 * caller-built map is passed on unchanged. Many publish builders post to the same saveInformation
 * path and differ only in the fixed or supplied formType key and the keys they fill. Only
 * uploadFile and uploadFiles go through HttpRequestFile; every other method uses HttpRequest.
 */
package com.quataro.app.miaozhi.http

import android.text.TextUtils
import com.quataro.app.miaozhi.http.ServerAPIClient.TYPE_GET
import com.quataro.app.miaozhi.http.ServerAPIClient.TYPE_POST
import com.quataro.app.miaozhi.util.LogUtil
import java.io.File
import java.io.UnsupportedEncodingException
import rx.Observable

/**
 * Stateless holder of request builders. Each call makes a fresh parameter map and a fresh empty
 * map for the third argument. Calls with a body map pass TYPE_POST as the last argument; calls that
 * carry everything in the path pass null and TYPE_GET.
 */
object OperationModle {

    //登录
    fun login(phone: String, password: String): Observable<String> {
        // The map keys match the parameter names, so phone "A" and password "B" post the body
        // {phone=A, password=B} to mobile/index/loginByPhone.
        val map: HashMap<String, Any> = HashMap()
        map["phone"] = phone
        map["password"] = password
        return ServerAPIClient.HttpRequest("mobile/index/loginByPhone", map, HashMap(), TYPE_POST)

    }

    //注册
    fun register(phone: String, code: String, password: String, rePassword: String): Observable<String> {
        // Both password and rePassword are sent as given. This method does not compare them.
        val map: HashMap<String, Any> = HashMap()
        map["phone"] = phone
        map["code"] = code
        map["password"] = password
        map["rePassword"] = rePassword
        return ServerAPIClient.HttpRequest("mobile/index/register", map, HashMap(), TYPE_POST)

    }


    //获取用户信息
    fun getUserInfo(): Observable<String> {
        // With no arguments, the request is the bare path with a null body. revoke, getCardType,
        // selectAboutUs, welcomeImage, homeBannerData, homeTabData, getTypeData, getOwnSingleList,
        // getViewNumById, getConsultForIndex and getAllArea have the same shape.
        return ServerAPIClient.HttpRequest("mobile/info/getSimpleInfo", null, HashMap(), TYPE_GET)
    }

    //注销
    fun revoke(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/index/revoke", null, HashMap(), TYPE_GET)
    }

    //登录绑定
    fun loginBinding(hashMap: HashMap<String, Any>): Observable<String> {
        // The caller's map is the whole body. This method adds no keys, so the request carries
        // exactly what the caller put in.
        return ServerAPIClient.HttpRequest("mobile/index/checkPhoneRegister", hashMap, HashMap(), TYPE_POST)
    }

    //获取证件类型
    fun getCardType(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/info/getCardType", null, HashMap(), TYPE_GET)

    }

    //身份认证
    fun authUserInfo(name: String, cardType: String, cardNum: String, front: String, back: String): Observable<String> {
        // front and back are Strings, so they are values the caller already holds. uploadFile and
        // uploadFiles are the only methods here that send File objects.
        val map: HashMap<String, Any> = HashMap()
        map["name"] = name
        map["cardType"] = cardType
        map["cardNum"] = cardNum
        map["front"] = front
        map["back"] = back
        return ServerAPIClient.HttpRequest("mobile/info/saveVerifiedInfo", map, HashMap(), TYPE_POST)

    }

    //修改用户信息
    fun editUserInfo(nickname: String, province: String, city: String, district: String, sex: String, avatar: String): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // An empty nickname leaves the key out of the map entirely, so the request does not
        // overwrite it with an empty value.
        if (!TextUtils.isEmpty(nickname)) {
            map["nickname"] = nickname
        }
        // The three location fields go together. If any one is non-empty, all three keys are
        // added. For example, province "P" with city "" and district "" sends {province=P, city=,
        // district=}.
        if (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(district)) {
            map["province"] = province
            map["city"] = city
            map["district"] = district
        }
        // sex follows the same rule as nickname: it is sent only when it is non-empty.
        if (!TextUtils.isEmpty(sex)) {
            map["sex"] = sex
        }
        if (!TextUtils.isEmpty(avatar)) {
            map["avatar"] = avatar
        }
        // If every argument is empty, the map stays empty and an empty body is still posted.
        return ServerAPIClient.HttpRequest("mobile/info/updateMemberInfo", map, HashMap(), TYPE_POST)

    }

    //短信验证码
    /**
     * 参数 手机号
     */
    fun getCode(phone: String): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        map["phone"] = phone
        // The phone is appended as the phone query parameter. For phone "123" the path is
        // common/sms/sendPhoneCode?phone=123, sent with a null body.
        return ServerAPIClient.HttpRequest("common/sms/sendPhoneCode?phone=$phone", null, HashMap(), TYPE_GET)
    }

    //关于我们
    fun selectAboutUs(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/aboutUs/selectAboutUs", null, HashMap(), TYPE_GET)

    }

    //修改密码
    fun updatePassword(params: HashMap<String, Any> ): Observable<String> {
        // The caller's map is forwarded as the body with no keys added.
        return ServerAPIClient.HttpRequest("mobile/index/updatePassword",params, HashMap(), TYPE_POST)
    }

    fun forgotPwd(phone: String, code: String, password: String, rePassword: String): Observable<String> {
        // This method uses the same four keys as register but posts to
        // mobile/index/forgetPassword.
        val map: HashMap<String, Any> = HashMap()
        map["phone"] = phone
        map["code"] = code
        map["password"] = password
        map["rePassword"] = rePassword
        return ServerAPIClient.HttpRequest("mobile/index/forgetPassword", map, HashMap(), TYPE_POST)
    }

    fun welcomeImage(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/advertise/getOpenScreenAdvertise", null, HashMap(), TYPE_GET)
    }

    fun getMemberSimpleInfoByHxUsername(username: String): Observable<String> {
        // username is placed into the path through a string template. For username "u1" the path
        // ends in ?username=u1.
        return ServerAPIClient.HttpRequest("mobile/info/getMemberSimpleInfoByHxUsername?username=$username", null, HashMap(), TYPE_GET)

    }

    //=============================================================
    //首页菜单
    fun homeMenuData(type: Int): Observable<String> {
        // This method shares the getCategoryHasIcon path with getChildByPid. Here the caller picks
        // type and no pid is sent.
        return ServerAPIClient.HttpRequest("mobile/category/getCategoryHasIcon?type=$type", null, HashMap(), TYPE_GET)


    }

    //首页banner
    fun homeBannerData(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/advertise/getAdvertiseList", null, HashMap(), TYPE_GET)

    }

    //岗位tab分类
    fun homeTabData(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/category/getCategoryWithOutIcon", null, HashMap(), TYPE_GET)

    }

    fun getTypeData(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/dictionary/getDictionaryByFormType", null, HashMap(), TYPE_GET)

    }

    //=============多张图片===============
    fun uploadFiles(files: ArrayList<File>): Observable<String> {
        // The whole list is stored under the single key "files". How the list is split into parts
        // is left to HttpRequestFile.
        val map: HashMap<String, Any> = HashMap()
        map["files"] = files
        return ServerAPIClient.HttpRequestFile("common/file/uploadFiles", map, HashMap(), TYPE_POST)
    }

    //=============单张图片===============
    fun uploadFile(file: File): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // A single File goes under the key "file" and is posted to uploadFile, not uploadFiles.
        map["file"] = file
        return ServerAPIClient.HttpRequestFile("common/file/uploadFile", map, HashMap(), TYPE_POST)
    }


    //=============我爱拍客开始===============
    fun clapList(page: Int): Observable<String> {
        // page becomes currentPage. For example, page 2 gives mobile/pat/getPatList?currentPage=2.
        return ServerAPIClient.HttpRequest("mobile/pat/getPatList?currentPage=$page", null, HashMap(), TYPE_GET)

    }

    //我爱拍客详情
    fun clapDetails(id: String): Observable<String> {
        // id is appended as the only query parameter of getPatDetailById.
        return ServerAPIClient.HttpRequest("mobile/pat/getPatDetailById?id=$id", null, HashMap(), TYPE_GET)

    }

    fun collectInformation(params: HashMap<String, Any>): Observable<String> {
        // The caller's map is posted to the information path, not the pat path that
        // clapConnectAction uses.
        return ServerAPIClient.HttpRequest("mobile/information/collectInformation", params, HashMap(), TYPE_POST)
    }

    //收藏我爱拍客
    fun clapConnectAction(id: String, isCollect: String): Observable<String> {
        // isCollect is sent as a String. The body has just the two keys id and isCollect.
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        map["isCollect"] = isCollect
        //        1.收藏 0.取消收藏
        return ServerAPIClient.HttpRequest("mobile/pat/collectPat", map, HashMap(), TYPE_POST)

    }

    //我爱拍客投诉
    fun reportInformation(id: String, categoryId: String, reason: String): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        // The reason argument is stored under the key "content". reportClapActoin, by contrast,
        // keys it "reason".
        map["content"] = reason
        map["categoryId"] = categoryId
        return ServerAPIClient.HttpRequest("mobile/information/reportInformation", map, HashMap(), TYPE_POST)

    }

    //爱拍评论入口
    fun commentInformation(hashMap: HashMap<String, Any> ): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/information/commentInformation", hashMap, HashMap(), TYPE_POST)
    }

    //我爱拍客举报
    fun reportClapActoin(id: String, reason: String): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // The body holds only id and reason and is posted to mobile/pat/reportPat.
        map["id"] = id
        map["reason"] = reason
        return ServerAPIClient.HttpRequest("mobile/pat/reportPat", map, HashMap(), TYPE_POST)

    }

    //发布拍客
    fun publishClap(title: String, content: String, img: java.util.ArrayList<String>): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        map["title"] = title
        map["content"] = content
        // The whole img list is stored as one value under "img", next to the title and content
        // strings.
        map["img"] = img
        return ServerAPIClient.HttpRequest("mobile/pat/savePat", map, HashMap(), TYPE_POST)

    }//==============我爱拍客结束=================

    //咨询详情评论
    fun addConsultComment(id: String, content: String): Observable<String> {
        // addClapComment builds the same {id, content} body. This method posts it to the consult
        // path instead of the pat path.
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        map["content"] = content
        return ServerAPIClient.HttpRequest("mobile/consult/commentConsult", map, HashMap(), TYPE_POST)

    }
//================评论===============
    //我爱拍客发表评论
    fun addClapComment(id: String, content: String): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        map["content"] = content
        return ServerAPIClient.HttpRequest("mobile/pat/commentPat", map, HashMap(), TYPE_POST)

    }

    //删除我爱拍客评论
    fun delClapComment(id: String): Observable<String> {
        // id is the only key in this body.
        val map: HashMap<String, Any> = HashMap()
        map["id"] = id
        return ServerAPIClient.HttpRequest("mobile/pat/deleteComment", map, HashMap(), TYPE_POST)

    }

    //评论列表
    fun commentList(id: String, page: Int): Observable<String> {
        // The two values are joined with "&". For id "7" and page 1 the path ends in
        // ?id=7&currentPage=1.
        return ServerAPIClient.HttpRequest("mobile/pat/getPatCommentList?id=$id&currentPage=$page", null, HashMap(), TYPE_GET)

    }

    //获取咨询详情评论列表
    fun getInformationCommentList(id: Int, categoryId: Int, page: Int, pageSize: Int): Observable<String> {
        // All four Int values go into the query in the order id, currentPage, categoryId,
        // pageSize.
        return ServerAPIClient.HttpRequest("mobile/information/getInformationCommentList?id=$id&currentPage=$page&categoryId=$categoryId&pageSize=$pageSize", null, HashMap(), TYPE_GET)

    }



    //=================送花开始=====================
    //获取送花栏目
    fun getOwnSingleList(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/information/getOwnSingleList", null, HashMap(), TYPE_GET)

    }

    //送花
    fun sendFlower(hashMap: HashMap<String, Any>): Observable<String> {
        // The caller's map is forwarded unchanged as the sendFlower body.
        return ServerAPIClient.HttpRequest("mobile/information/sendFlower", hashMap, HashMap(), TYPE_POST)
    }
    //=================送花结束=====================

    // 公司招聘发布
    @Throws(Exception::class)
    fun publishCompanyRecruit(title: String, type: String, categoryId: String, professionId: String,
                              negotiable: Int, minSalary: String, highSalary: String, settlement: String,
                              professionDesc: String, companyName: String, welfare: java.util.ArrayList<String>,
                              companyDesc: String, companyLat: String, companyLng: String, address: String,
                              contactName: String, contactPhone: String, img: java.util.ArrayList<String>,
                              status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is fixed to "recruitment". This builder sets no "id" key, unlike the other
        // publish builders that take an id.
        map["formType"] = "recruitment"
        map["title"] = title
        map["type"] = type
        map["categoryId"] = categoryId
        map["professionId"] = professionId
        // negotiable is an Int, so it is stored as a number, not a String.
        map["negotiable"] = negotiable
        // Empty salary bounds are left out. With minSalary "" and highSalary "5000", only
        // highSalary=5000 is sent.
        if (!TextUtils.isEmpty(minSalary)) {
            map["minSalary"] = minSalary
        }
        if (!TextUtils.isEmpty(highSalary)) {
            map["highSalary"] = highSalary
        }
        map["settlement"] = settlement
        // welfare is a list of Strings stored under one key, the same way img is.
        map["welfare"] = welfare
        map["professionDesc"] = professionDesc
        map["companyName"] = companyName
        map["companyDesc"] = companyDesc
        map["companyLat"] = companyLat
        map["companyLng"] = companyLng
        map["address"] = address
        map["contactName"] = contactName
        map["contactPhone"] = contactPhone
        map["img"] = img
        map["status"] = status

        // This path is shared by all the publish builders below, which differ by formType and key
        // set.
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }

    fun publishWantJob(hashMap: HashMap<String, Any> ): Observable<String> {
        // No formType is added here. Whatever the caller put in the map is all that reaches
        // saveInformation.
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", hashMap, HashMap(), TYPE_POST)
    }

    //普工发布
    fun publishCommoneInfo(hashMap: HashMap<String, Any>): Observable<String> {
        // Like publishWantJob, this method forwards the caller's map to saveInformation without
        // adding keys.
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", hashMap, HashMap(), TYPE_POST)
    }

    //寻物失物发布
    @Throws(Exception::class)
    fun publishFindPerson(id: String, categoryId: String, img: java.util.ArrayList<String>, title: String, contactName: String,
                          phone: String, description: String, status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is fixed to "findThings", and id is sent alongside it.
        map["id"] = id
        map["formType"] = "findThings"
        map["categoryId"] = categoryId
        map["img"] = img
        map["title"] = title
        map["contactName"] = contactName
        // The phone argument is stored under "contactNum", not "phone".
        map["contactNum"] = phone
        map["description"] = description
        map["status"] = status
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }


    //培训招生
    @Throws(Exception::class)
    fun publishTrain(id: String, type: String, img: java.util.ArrayList<String>, companyName: String,
                     contactName: String, phone: String, lat: String, lng: String, address: String,
                     description: String, status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is "education". The lat and lng arguments are stored as companyLat and
        // companyLng, and phone as contactNum.
        map["formType"] = "education"
        map["id"] = id
        map["type"] = type
        map["img"] = img
        map["companyName"] = companyName
        map["contactName"] = contactName
        map["contactNum"] = phone
        map["companyLat"] = lat
        map["companyLng"] = lng
        map["address"] = address
        map["description"] = description
        map["status"] = status
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }

    //旅游出行
    @Throws(Exception::class)
    fun publishTravel(id: String, categoryId: String, img: java.util.ArrayList<String>, title: String,
                      price: String, phone: String, precautions: String, description: String,
                      status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is "travel". Here phone keeps the key "phone", and no contactNum key is set.
        map["formType"] = "travel"
        map["id"] = id
        map["categoryId"] = categoryId
        map["img"] = img
        map["title"] = title
        map["price"] = price
        map["phone"] = phone
        map["precautions"] = precautions
        map["description"] = description
        map["status"] = status
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }

    //婚恋交友
    @Throws(Exception::class)
    fun publishWeed(id: String, companyName: String, img: java.util.ArrayList<String>, type: String, wechatNum: String,
                    contactNum: String, lat: String, lng: String, description: String, status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is "wedding". Coordinates are sent, but this builder sets no address key.
        map["formType"] = "wedding"
        map["id"] = id
        map["companyName"] = companyName
        map["img"] = img
        map["type"] = type
        map["wechatNum"] = wechatNum
        map["contactNum"] = contactNum
        map["companyLat"] = lat
        map["companyLng"] = lng
        map["description"] = description
        map["status"] = status
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }

    //家政服务
    @Throws(Exception::class)
    fun publishHouseKeep(id: String, companyName: String, img: java.util.ArrayList<String>, type: String, wechatNum: String,
                         contactName: String, contactNum: String, address: String, lat: String,
                         lng: String, description: String, status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // formType is "housekeeping". This is the only builder here that sends wechatNum together
        // with contactName and address.
        map["formType"] = "housekeeping"
        map["id"] = id
        map["companyName"] = companyName
        map["img"] = img
        map["type"] = type
        map["wechatNum"] = wechatNum
        map["contactName"] = contactName
        map["contactNum"] = contactNum
        map["address"] = address
        map["companyLat"] = lat
        map["companyLng"] = lng
        map["description"] = description
        map["status"] = status
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }

    //公司工程招标>公司急招配件/公司急招人员/公司急寻工程 -- 发布/编辑
    @Throws(Exception::class)
    fun  publishEngine( formType:String, companyName:String, img:java.util.ArrayList<String>, type:String, contactName:String, contactNum:String, description:String, status:Int,id:String,mLat:String,mLng:String):  Observable<String>{
        val map: HashMap<String, Any> = HashMap()
        // formType comes from the caller and is stored unchecked. id, mLat and mLng are all
        // Strings at the end of the parameter list, so swapping them at a call site still
        // compiles.
        map["formType"] = formType
//        公司急招人员  needPerson
//        公司急招配件    needPart
//        公司急寻工程    needProject
        map["id"] = id
        map["companyName"] = companyName
        map["img"] = img
        map["type"] = type
        map["contactName"] = contactName
        map["contactNum"] = contactNum

        map["description"] = description//描述
        map["companyLat"] = mLat
        map["companyLng"] = mLng
        map["status"] = status
        //        0的时候表示发布，1表示草稿
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }
    //车辆招聘和抛售
    @Throws(Exception::class)
    fun publishCarUpdate(isCar:Boolean, id: String, companyName: String, img: java.util.ArrayList<String>, type: String, contactName: String,
                         contactNum: String, address: String, lat: String, lng: String, description: String, status: Int): Observable<String> {
        val map: HashMap<String, Any> = HashMap()
        // isCar decides formType. For example, true sends "breakdown" and false sends
        // "construction". All other keys are the same for both.
        if (isCar) {
            map["formType"] = "breakdown"//车辆抛售
        }else{
            map["formType"] = "construction"//车辆招聘
        }
        map["id"] = id
        map["companyName"] = companyName
        map["img"] = img
        map["type"] = type
        map["contactName"] = contactName
        map["contactNum"] = contactNum
        map["address"] = address
        map["companyLat"] = lat
        map["companyLng"] = lng
        map["description"] = description
        map["status"] = status
//        0的时候表示发布，1表示草稿
        return ServerAPIClient.HttpRequest("mobile/information/saveInformation", map, HashMap(), TYPE_POST)

    }


    //=========================发布结束======================================
    //首页 -首页 推荐轮播
    fun recommendCompany(tabId: String, page: Int): Observable<String> {
        // tabId is sent as pid, and page as currentPage.
        return ServerAPIClient.HttpRequest("mobile/information/getRecommendList?currentPage=$page&pid=$tabId", null, HashMap(), TYPE_GET)

    }

    //已发布列表
    fun getMyPublishCompany(tabId: String, page: Int, content: String): Observable<String> {
        // content is sent as keyWord. An empty content leaves "keyWord=" with no value at the end
        // of the path.
        return ServerAPIClient.HttpRequest("mobile/information/getPublishList?currentPage=$page&pid=$tabId&keyWord=$content", null, HashMap(), TYPE_GET)

    }

    //我的草稿列表
    fun getMyDraftsList(tabId: String, page: Int, content: String): Observable<String> {
        // This method uses getDraftBoxList with pid and keyWord, whereas draftBoxList calls
        // getDraftBox with only a page.
        return ServerAPIClient.HttpRequest("mobile/information/getDraftBoxList?currentPage=$page&pid=$tabId&keyWord=$content", null, HashMap(), TYPE_GET)

    }

    //猎头  企业详情
    fun getHuntingDetailByViewNum(id: String): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/information/getHuntingDetailByViewNum?id=$id", null, HashMap(), TYPE_GET)

    }

    //查看个人的浏览数量以及关注和粉丝数量
    fun getViewNumById(): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/info/getViewNumById", null, HashMap(), TYPE_GET)

    }

     //我的拍客列表
    fun getOwnPatList(page: Int): Observable<String> {
        // page maps to currentPage. No other filter is sent.
        return ServerAPIClient.HttpRequest("mobile/pat/getOwnPatList?currentPage=$page", null, HashMap(), TYPE_GET)

    }

     //删除我的拍客
    fun deletePat(hashMap: HashMap<String, Any> ): Observable<String> {
        //        "id":0,
        return ServerAPIClient.HttpRequest("mobile/pat/deletePat", hashMap, HashMap(), TYPE_POST)
    }

    //支付前下单接口
    fun createOrderByWechat( hashMap: HashMap<String, Any> ): Observable<String> {
        // The caller's map is the whole order body. No keys are added before posting.
        return ServerAPIClient.HttpRequest("mobile/order/createOrderByWechat", hashMap, HashMap(), TYPE_POST)
    }

    //删除发布以及草稿列表的content数据
    fun deleteInformation(hashMap: HashMap<String, Any> ): Observable<String> {
        //        "id":0,
        return ServerAPIClient.HttpRequest("mobile/information/deleteInformation", hashMap, HashMap(), TYPE_POST)
    }

     //收藏或取消收藏资讯
    fun collectConsult(hashMap: HashMap<String, Any>): Observable<String> {
        // The caller's map is posted to the consult collect path unchanged.
        return ServerAPIClient.HttpRequest("mobile/consult/collectConsult", hashMap, HashMap(), TYPE_POST)
    }

     //点赞首页获取资讯数据
    @Throws(Exception::class)
    fun getConsultForIndex(): Observable<String> {
        // The @Throws annotation only declares Exception for Java callers. The call itself is the
        // same as the other argument-free GETs.
        return ServerAPIClient.HttpRequest("mobile/consult/getConsultForIndex", null, HashMap(), TYPE_GET)

    }

     //点赞首页获取资讯详细内容
    fun getConsultDetail(id: String): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/consult/getConsultDetail?id=$id", null, HashMap(), TYPE_GET)

    }

     //公告列表
    fun selectInformationCommentListByMemberId(page: Int): Observable<String> {
        // page is the only query value and is sent as currentPage.
        return ServerAPIClient.HttpRequest("mobile/information/selectInformationCommentListByMemberId?currentPage=$page", null, HashMap(), TYPE_GET)

    }

    // 消息列表
    /**
     * @param type 消息类型：1.通知消息；2.互动消息
     * @param page
     * @return
     */
    fun getMessageList(page: Int, type: String): Observable<String> {
        // type is a String inserted as-is. For page 1 and type "2" the path ends in
        // ?currentPage=1&type=2.
        return ServerAPIClient.HttpRequest("mobile/message/getMessageList?currentPage=$page&type=$type", null, HashMap(), TYPE_GET)

    }

    //    投诉接口
    fun reportUser(hxUsername: String, content: String): Observable<String> {
        // The complaint text travels in the query string with a 0 flag, not as a body map, so it
        // is URL-encoded.
        return ServerAPIClient.HttpRequest("mobile/index/report?hxUsername=$hxUsername&content=${java.net.URLEncoder.encode(content, "UTF-8")}", null, HashMap(), TYPE_GET)

    }

    //消息置为已读
    fun viewAllMessage(hashMap: HashMap<String, Any> ): Observable<String> {
        //        "type":0
        return ServerAPIClient.HttpRequest("mobile/message/viewAllMessage", hashMap, HashMap(), TYPE_POST)
    }

    //获取首页的消息数据
    fun getInformationDataList(keyWord: String, page: Int): Observable<String> {
        // Despite the method name, the path is consult/getConsultList, with currentPage first and
        // keyWord second.
        return ServerAPIClient.HttpRequest("mobile/consult/getConsultList?currentPage=$page&keyWord=$keyWord", null, HashMap(), TYPE_GET)

    }

    //获取咨询详情评论列表
    fun getConsultCommentList(id: String, page: Int): Observable<String> {
        return ServerAPIClient.HttpRequest("mobile/consult/getConsultCommentList?currentPage=$page&id=$id", null, HashMap(), TYPE_GET)

    }

    //获取首页的收藏数据
    fun getLikeDataList(keyWord: String, page: Int, type: Int): Observable<String> {
        // The three values are joined in the order currentPage, keyWord, type.
        return ServerAPIClient.HttpRequest("mobile/information/getCollectInformationList?currentPage=$page&keyWord=$keyWord&type=$type", null, HashMap(), TYPE_GET)

    }


    //获取tab spinner的数据
    fun getDataList(hashMap: HashMap<String, String>): Observable<String> {
        // Values are read from this copy while keys come from the original map. Both hold the same
        // entries, so every lookup finds its value.
        val params = java.util.HashMap(hashMap)
        val stringBuilder = StringBuilder()
        stringBuilder.append("mobile/information/getInformationListByPid")
        // The keys are copied into a list so that index 0 can get "?" and later keys "&". The
        // order is HashMap iteration order, not insertion order.
        val keys = ArrayList<String>(hashMap.keys)
        try {
            // The first key is prefixed with "?" and every later one with "&". For {pid=3,
            // currentPage=1} this yields "...getInformationListByPid?pid=3&currentPage=1" or the
            // same pair reversed. An empty map leaves the bare path.
            for (i in keys.indices) {
                val key = keys[i]
                val value = params[key]
                if (i == 0) {
                    stringBuilder.append("?$key=$value")
                } else {
                    stringBuilder.append("&$key=$value")

                }
            }

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()

        }
        // The finished path is logged through LogUtil.e before the request is built.
        LogUtil.e("======stringBuilder=====$stringBuilder")
        return ServerAPIClient.HttpRequest(stringBuilder.toString(), null, HashMap(), TYPE_GET)


    }

    //首页
    fun getDataList(pid: String, page: Int): Observable<String> {
        // Unlike the map overload, this overload always writes currentPage first and pid second.
        return ServerAPIClient.HttpRequest("mobile/information/getInformationListByPid?currentPage=$page&pid=$pid", null, HashMap(), TYPE_GET)

    }

    //城市信息
    //获取城市信息
    fun getAllArea(): Observable<String> {
        return ServerAPIClient.HttpRequest("common/area/getAllArea", null, HashMap(), TYPE_GET)
    }

   //草稿箱列表
    fun draftBoxList(page: Int): Observable<String> {
        // This method calls getDraftBox with only currentPage. It differs from getMyDraftsList's
        // getDraftBoxList path.
        return ServerAPIClient.HttpRequest("mobile/information/getDraftBox?currentPage=$page", null, HashMap(), TYPE_GET)

    }

    //    公司招聘详情页(含:招聘 ,工程招标,个人认证详情)
    /**
     * @param id       资讯id
     * @param formType 类型(recruitment--招聘;engineeringTendering--工程招标)
     * @return
     */
    fun recruitmentDetail(id: String, formType: String): Observable<String> {
        // id and formType are both taken as Strings and placed into the query in that order.
        return ServerAPIClient.HttpRequest("mobile/information/getInformationDetailById?id=$id&formType=$formType", null, HashMap(), TYPE_GET)

    }

    //查看分类
    /**
     * @param pid      父类id(可为空,为空查询第一层数据)
     * type 1为spinner 2为发布分类
     * @return
     */
    fun getChildByPid(pid: String): Observable<String> {
        // type is fixed to 1 and pid is appended. For pid "" the path ends in ?type=1&pid= with an
        // empty value.
        return ServerAPIClient.HttpRequest("mobile/category/getCategoryHasIcon?type=1&pid=$pid", null, HashMap(), TYPE_GET)

    }

    //插入意见反馈
    fun insertFeedback(hashMap: HashMap<String, Any> ): Observable<String> {
        //        "content":"", //反馈内容
//        "imgPath":"" //图片路径地址
        return ServerAPIClient.HttpRequest("mobile/feedback/insertFeedback", hashMap, HashMap(), TYPE_POST)
    }

    //通过草稿发布消息
    fun publishInformationByDraft( hashMap: HashMap<String, Any>): Observable<String> {

        // The caller's map is posted to publishInformationByDraft as-is.
        return ServerAPIClient.HttpRequest("mobile/information/publishInformationByDraft", hashMap, HashMap(), TYPE_POST)
    }

    //重新发布
    fun republish(hashMap: HashMap<String, Any>): Observable<String> {
        // The caller's map is forwarded unchanged to the republish path.
        return ServerAPIClient.HttpRequest("mobile/information/republish", hashMap, HashMap(), TYPE_POST)

    }

    //转发
    fun forwardRelease( hashMap: HashMap<String, Any> ): Observable<String> {
        // The caller's map is the whole forwardRelease body.
        return ServerAPIClient.HttpRequest("mobile/information/forwardRelease", hashMap, HashMap(), TYPE_POST)
    }

    fun registerByWechat( hashMap: HashMap<String, Any> ): Observable<String> {
        // The caller's map is posted to registerByWechat. No keys are added here.
        return ServerAPIClient.HttpRequest("mobile/index/registerByWechat", hashMap, HashMap(), TYPE_POST)
    }
}
