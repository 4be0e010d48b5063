package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil

class AccountSafePresenter : BasePresenter<AccountSafeAct>() {
    //注销
    fun revoke() {
        view.showLoadingView()
        OperationModle.revoke()
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                    LogUtil.e("---json---" + json)
                }

                override fun onFail(code: Int, msg: String) {
                    // Base failure handling runs first, then the server message is shown.
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })

    }
}
