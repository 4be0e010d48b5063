/*
 * Runs the two network calls of the bind-phone screen and decides where the user goes next.
 * getCode asks for a code for a phone number and starts the activity's countdown on success.
 * loginBinding sends the form map and parses the reply into a LoginBean. Its isRegister flag then
 * either stores the user and opens HomeAct, or passes the phone and code on to
 * WxLoginAfterSetPwdRegistActivity. Both calls show the loading view before the request and use
 * view!! in their callbacks, so the activity must be attached when the response arrives.
 */
package com.quataro.app.miaozhi.view

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.LoginBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ActivityForwardUtil
import com.quataro.app.miaozhi.util.EventBusUtils

class WxBindMobilePresenter : BasePresenter<WxBindMobileActivty>() {
    fun getCode(phone: String) {
        view!!.showLoadingView()
        OperationModle.getCode(phone)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view!!.hideLoadingView()
                    // The countdown starts only after the server accepts the request. On failure
                    // only the loading view is hidden, so the user can ask for a code again at
                    // once.
                    view!!.startCountdown()
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    view!!.hideLoadingView()
                }
            })
    }

    fun loginBinding(hashMap: HashMap<String, Any>) {
        view!!.showLoadingView()
        OperationModle.loginBinding(hashMap)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    val loginBean = JSON.parseObject(json, LoginBean::class.java)
                    // An isRegister of 1 takes the existing-account path. Any other value,
                    // including 0, goes to the password-setting screen.
                    if (1 == loginBean.isRegister) {
                        // The user is saved before LOGIN_SUCCESS is posted, so the stored user is
                        // already in place when the event goes out.
                        UserConfig.getInstance().saveUser(loginBean)
                        view!!.hideLoadingView()
                        EventBusUtils.post(MyEvent.LOGIN_SUCCESS)
                        ActivityForwardUtil.forwardActivity(view, HomeAct::class.java)
                        view!!.finish()
                    } else {
                        // If there are no extras, bundle is null, the two puts are skipped, and
                        // the next screen is opened without phone or code. Otherwise this screen's
                        // extras go forward with phone and code added, which is where the next
                        // screen reads them.
                        val bundle: Bundle? = view!!.intent.extras
                        bundle?.putString("phone", hashMap.get("phone") as String?)
                        bundle?.putString("code", hashMap.get("code") as String?)
                        ActivityForwardUtil.forwardActivity(
                            view,
                            WxLoginAfterSetPwdRegistActivity::class.java,
                            bundle
                        )
                        view!!.finish()
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    view!!.hideLoadingView()
                    // Code 403 also clears the stored user by saving null. This runs after the
                    // base onFail handling.
                    if (code == 403) {
                        UserConfig.getInstance().saveUser(null)
                    }
                }
            })
    }
}
