/*
 * Sends a login request and, on success, stores the user, signals LoginAct, starts the chat
 * sign-in and moves on to HomeAct. The loading view shown before the request is hidden on both the
 * success and failure paths. The chat sign-in is asynchronous: navigation and finish do not wait
 * for its callback, and a failure there is only logged.
 */
package com.quataro.app.miaozhi.view.login

import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.LoginBean
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ActivityForwardUtil
import com.quataro.app.miaozhi.util.EventBusUtils
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.view.HomeAct
import com.google.gson.Gson
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient


class LoginPresenter : BasePresenter<LoginAct>() {

    fun login(phone: String, pwd: String) {
        view.showLoadingView()
        // BaseSubscriber receives the view. onFail calls its super first, then hides the loader
        // and shows the message.
        OperationModle.login(phone,pwd).subscribe(object : BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()

                val loginBean = Gson().fromJson(json,
                    LoginBean::class.java)
                //用户信息本地化
                UserConfig.getInstance().saveUser(loginBean)
                // Posted before the chat login and the navigation. LoginAct finishes itself when
                // it receives this event.
                EventBusUtils.post(MyEvent.LOGIN_SUCCESS);

                LogUtil.e("-----username----"+loginBean.username);
                // Signs into the chat service with the username and password taken from the parsed
                // LoginBean.
                EMClient.getInstance().login(loginBean.username,loginBean.password,object : EMCallBack {
                    //回调
                    override fun onSuccess() {
                        // Groups and conversations are loaded only after the chat sign-in
                        // succeeds.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        LogUtil.i("登录聊天服务器成功！");
                    }

                    override fun onProgress(progress: Int, status: String) {

                    }

                    override fun onError(code: Int, message: String) {
                        LogUtil.i("登录聊天服务器失败！"+message+"==code===="+code);
                    }
                })
                // Runs as soon as the chat login has been started, not inside its callback.
                ActivityForwardUtil.forwardActivity(view,HomeAct::class.java)
                view.finish()

            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }


}
