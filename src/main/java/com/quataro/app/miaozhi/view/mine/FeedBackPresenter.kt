package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil

import java.util.HashMap

/**
 * Submits feedback with no loading view. Success shows a toast and closes the screen; failure
 * leaves it open.
 */
class FeedBackPresenter : BasePresenter<FeedBackAct>() {
    fun submit(hashMap: HashMap<String, Any>) {
        OperationModle.insertFeedback(hashMap)

            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {

                    ToastUtil.showShort("提交成功")
                    view.finish()
                }

                override fun onFail(code: Int, msg: String) {
                    // After the base handling, a 403 code also clears the saved user.
                    super.onFail(code, msg)
                    if (code == 403) {
                        UserConfig.getInstance().saveUser(null)
                    }
                }
            })
    }
}
