/*
 * Uploads picked image files and adds the returned URLs to the publish screen's picture grid, then
 * posts the filled-in form. Both requests show the loading view first and hide it in both the
 * success and failure callbacks. On failure, the base subscriber handles the error first, then the
 * message is shown as a toast. The upload result is written straight into the view's mPicList and
 * mAdapter.data.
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
import java.util.ArrayList
import java.util.HashMap

class PublishLocalChainPresenter : BasePresenter<PublishLocalChainAct>() {

    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files)
                .subscribe(object : BaseSubscriber(view) {
                    override fun onSuccess(json: String, msg: String) {
                        view.hideLoadingView()
                        // The response body is parsed as a JSON array of URL strings. Gson throws
                        // if the body has some other shape.
                        val picList: List<String> = Gson().fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type)
                        LogUtil.e("----picList---" + picList)
                        // Drop the trailing "add picture" placeholder before appending the uploaded urls
                        view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                        for (url in picList) {
                            // Once the adapter holds MAX_PIC_NUM entries, the remaining URLs go to
                            // neither list. For example, with a limit of 9 and 7 pictures already
                            // shown, uploading 3 adds only the first 2.
                            if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) {
                                break
                            }
                            view.mPicList.add(url)
                            view.mAdapter.data.add(url)
                        }
                        // The placeholder is put back after the URLs. In the example above the
                        // size reaches 10, so the check below removes it again.
                        view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                        // No placeholder once the picture limit is reached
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
        OperationModle.publishCommoneInfo(hashMap)
                .subscribe(object : BaseSubscriber(view) {
                    override fun onSuccess(json: String, msg: String) {
                        view.hideLoadingView()
                        ToastUtil.showShort("发布成功，后台正在审核中")
                        // The screen closes only after the server accepts the post.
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
