/*
 * Presenter for the publish screen. It uploads picked image files and rebuilds the view's adapter
 * list so uploaded links sit before a trailing picker-icon entry, capped at MAX_PIC_NUM. It also
 * submits the form map and closes the screen on success. Each request shows the loading view first
 * and hides it in both callbacks.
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

class PublishEatPlayPresenter : BasePresenter<PublishEatPlayAct>() {

    fun uploadFile(files: ArrayList<File>){
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object :BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // JSON 数组形式的图片链接列表
                val listType = object : TypeToken<List<String>>(){}.type
                val pictures = Gson().fromJson<List<String>>(json,listType) as ArrayList<String>
                LogUtil.e("----picList---$pictures")
                // Expects the list to end with the picker icon entry, which is added back below.
                view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                pictures.map {
                    // Links past the cap go to neither list, e.g. with a cap of 9, 7 images and 3
                    // uploads, the third link is dropped.
                    if(view.mAdapter.data.size < Constant.MAX_PIC_NUM){
                        view.mPicList.add(it)
                        view.mAdapter.data.add(it)//图片链接
                    }
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                // A full list loses the icon just added, e.g. 9 links plus icon is 10, so the
                // picker disappears.
                if(view.mAdapter.data.size > Constant.MAX_PIC_NUM){
                    view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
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

    // 提交信息
    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap)
            .subscribe(object : BaseSubscriber(view){
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    ToastUtil.showShort("发布成功，后台正在审核中")
                    // The screen closes only after a successful submit.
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
