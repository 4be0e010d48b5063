/*
 * Makes FindPwdAct's two network calls, showing the loading view during each request. getCode
 * starts the activity's countdown when it succeeds. submit signals a successful reset through
 * EventBusUtils and closes the screen. Both failure paths pass the error to BaseSubscriber's
 * onFail before hiding the loading view.
 */
package com.quataro.app.miaozhi.view.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.event.MyEvent
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.EventBusUtils
import com.quataro.app.miaozhi.util.ToastUtil

class FindPwdPresenter : BasePresenter<FindPwdAct>() {
    fun getCode(phone: String) {
        view.showLoadingView()
        OperationModle.getCode(phone).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // This first message with what = 1 starts the handler's tick loop, and the handler
                // keeps rescheduling it.
                view.mHandler.sendEmptyMessage(1)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
            }
        })
    }

    fun submit(phone: String, code: String, password: String, rePassword: String) {
        view.showLoadingView()
        OperationModle.forgotPwd(phone, code, password, rePassword).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // The title is swapped for img_finish just before the activity finishes.
                view.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
                view.findViewById<ImageView>(R.id.img_finish).visibility = View.VISIBLE
                ToastUtil.showShort("操作成功")
                // The success event is posted before finish, while the activity still exists.
                EventBusUtils.post(MyEvent.FORGOT_PWD_SUCCESS)
                view.finish()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                // Unlike getCode's failure path, this one also toasts the server message.
                ToastUtil.showShort(msg)
            }
        })
    }
}
