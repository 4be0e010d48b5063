package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.EventBusUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil

/**
 * Sends the delete-account request and, on success, logs the user out and sends them to login.
 * Failure only hides the loading view and shows the server message.
 */
class AccountSafePresenter : BasePresenter<AccountSafeAct>() {
    //注销
    fun revoke() {
        view.showLoadingView()
        OperationModle.revoke()
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                    // Prints the raw server reply at error level.
                    LogUtil.e("---json---" + json)
                    // The account is gone: logged out as the settings' logout does.
                    UserConfig.getInstance().saveUser(null)
                    // Posted after the user is cleared, so subscribers that react to
                    // QUIT_LOGIN_SUCCESS already see no logged-in user.
                    EventBusUtils.post(MyEvent.QUIT_LOGIN_SUCCESS)
                    // Login is opened before finish(), so this screen is not left on the back
                    // stack behind it.
                    CommonUtil.gotoLogin(view)
                    view.finish()
                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })

    }
}
