/*
 * Uploads one file and writes the server's reply into an input row of the publishing screen.
 * uploadFile shows a loading view and subscribes to the upload; both outcomes hide the loading
 * view, and a failure also toasts the message.
 */
package com.quataro.app.miaozhi.view.publish

import android.widget.LinearLayout
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.AddTextView
import java.io.File

class ChooseAddTypePresenter : BasePresenter<ChooseAddTypeAct>() {
    /**
     * 上传文件
     */
    fun uploadFile(file: File) {
        view.showLoadingView()

        OperationModle.uploadFile(file).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val viewGroup = view.findViewById<LinearLayout>(R.id.ly_add_view)
                // mCurrentPos is read only when the upload succeeds, so it must still index the
                // AddTextView that started the upload.
                val child = viewGroup.getChildAt(view.mCurrentPos)
                (child as AddTextView).setmData(json)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }
}
