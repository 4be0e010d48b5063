/*
 * Sends the old, new and repeated password as a map to OperationModle.updatePassword while a
 * loading view shows. On success it shows a toast and finishes the activity; on failure it shows
 * the server's message.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil

class UpdatePwdPresenter : BasePresenter<UpdatePwdAct>() {
    /** The screen closes only on success; on failure the typed passwords stay for another try. */
    fun updatePassword(oldPassword: String, newPassword: String, rePassword: String) {
        val map = HashMap<String, Any>()
        map["oldPassword"] = oldPassword
        map["newPassword"] = newPassword
        map["rePassword"] = rePassword
        // Shown before subscribing and hidden in both callbacks below.
        view.showLoadingView()
        OperationModle.updatePassword(map).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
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
