/*
 * Runs the two network calls of the travel publishing screen: uploading chosen pictures and
 * submitting the form map. Each call shows the screen's loading view and hides it on success or
 * failure, and a failure toasts the server message. A successful upload writes straight into the
 * screen's mPicList and adapter data, so it counts on the adapter's last item being the
 * placeholder.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

class PublishTravelPresenter : BasePresenter<PublishTravelAct>() {

    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val picList = Gson().fromJson<ArrayList<String>>(
                    json,
                    object : TypeToken<MutableList<String>>() {}.type
                )
                LogUtil.e("----picList---$picList")
                // The trailing placeholder is dropped so new URLs follow the existing pictures.
                // URLs past the limit are discarded, and mPicList gets only the ones shown.
                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                for (picurl in picList) {
                    if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) {
                        break
                    }
                    view.mPicList.add(picurl)
                    view.mAdapter.data.add(picurl)
                }
                // The placeholder is added back and then removed again if the grid is full. With a
                // limit of 9, 7 pictures plus 3 URLs leave 9 pictures after the loop; the
                // placeholder makes 10, so it is dropped.
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                if (view.mAdapter.data.size > Constant.MAX_PIC_NUM) {
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                }
                view.mAdapter.setList(view.mAdapter.data)
                ToastUtil.showShort("上传成功")
            }

            override fun onFail(code: Int, msg: String) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object : BaseSubscriber(view) {
            // On success the screen closes, so a published or draft form cannot be sent twice from
            // it.
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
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
