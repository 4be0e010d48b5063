/*
 * Sends the registration map built by WxLoginAfterSetPwdRegistActivity. On success it parses the
 * reply into a LoginBean, stores it, posts LOGIN_SUCCESS, opens HomeAct and finishes the screen,
 * in that order. Unlike loginBinding in WxBindMobilePresenter, it does not check isRegister, so
 * every successful reply counts as a logged-in user.
 */
package com.quataro.app.miaozhi.view

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.LoginBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ActivityForwardUtil
import com.quataro.app.miaozhi.util.EventBusUtils

class WxLoginAfterSetPwdRegistPresenter : BasePresenter<WxLoginAfterSetPwdRegistActivity>() {
    fun registerByWechat(hashMap: HashMap<String, Any>) {
        view!!.showLoadingView()
        OperationModle.registerByWechat(hashMap)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    val loginBean = JSON.parseObject(json, LoginBean::class.java)
                    UserConfig.getInstance().saveUser(loginBean)
                    view!!.hideLoadingView()
                    EventBusUtils.post(MyEvent.LOGIN_SUCCESS)
                    ActivityForwardUtil.forwardActivity(view, HomeAct::class.java)
                    view!!.finish()
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    view!!.hideLoadingView()
                    // Only code 403 clears the stored user here. Other failure codes leave it as
                    // it was.
                    if (code == 403) {
                        UserConfig.getInstance().saveUser(null)
                    }
                }
            })
    }
}
