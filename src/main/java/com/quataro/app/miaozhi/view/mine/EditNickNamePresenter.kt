package com.quataro.app.miaozhi.view.mine

import android.app.Activity
import android.content.Intent

import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil

/**
 * Sends a nickname change to the server and, on success, updates the cached user and sets
 * RESULT_OK for the calling screen.
 */
class EditNickNamePresenter : BasePresenter<EditNickNameAct>() {
    //修改昵称
    fun editInfo(nickname: String) {
        view.showLoadingView()
        // Only the nickname is given; the other five arguments are empty strings.
        OperationModle.editUserInfo(nickname, "", "", "", "", "")
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    val userInfo = UserConfig.getInstance().userInfo
                    // Changes the in-memory user object returned by UserConfig; no save call is
                    // made here.
                    userInfo.nickname = nickname
                    // The result is set with an empty Intent and the screen is not finished here,
                    // so the caller sees RESULT_OK only when the user leaves.
                    view.setResult(Activity.RESULT_OK, Intent())
                    ToastUtil.showShort("操作成功")

                }

                override fun onFail(code: Int, msg: String) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })

    }
}
