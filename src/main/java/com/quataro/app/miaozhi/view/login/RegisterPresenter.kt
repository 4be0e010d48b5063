/*
 * Drives the registration screen by sending two requests through OperationModle: one requests a
 * verification code and the other registers the account. Each request shows the view's loading
 * indicator first and hides it again in both the success and failure callbacks. A sent code is
 * reported to the view through its handler. A successful registration shows a toast and closes the
 * activity.
 */
package com.quataro.app.miaozhi.view.login

import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil

/**
 * 注册
 */

class RegisterPresenter: BasePresenter<RegisterAct>(){
    fun getCode(phone: String) {
        getView().showLoadingView()
        OperationModle.getCode(phone).subscribe(object : BaseSubscriber(getView()){
            override fun onSuccess(json: String, msg: String) {
                getView().hideLoadingView()
                // The view learns that the code was sent from this handler message with what=1.
                getView().mHandler.sendEmptyMessage(1)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                getView().hideLoadingView()

            }

        })
    }
    fun submit(phone: String, code: String, password: String, rePassword: String) {
        getView().showLoadingView()
        OperationModle.register(phone,code,password,rePassword)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    getView().hideLoadingView()
                    ToastUtil.showShort("注册成功")
                    getView().finish()
                }
                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    // super.onFail runs first, and then the server's message is toasted here as
                    // well.
                    ToastUtil.showShort(msg)
                    getView().hideLoadingView()

                }
            })
    }
}
