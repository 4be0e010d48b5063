/*
 * Handles the market publishing screen's two server calls: uploading picked picture files and
 * submitting the finished form. Each call shows the view's loading indicator, subscribes a
 * BaseSubscriber bound to the view, and hides the indicator again on both success and failure.
 * Uploaded urls are merged into both the view's mPicList and the adapter data, and the trailing
 * chooser icon is kept only while the grid stays under Constant.MAX_PIC_NUM.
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

class PublishMarketPresenter : BasePresenter<PublishMarketAct>() {

    /**
     * Expects the adapter data to be non-empty and to end with the chooser icon entry, because the
     * success path removes the last element without checking.
     */
    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        val observable = OperationModle.uploadFiles(files)
        observable.subscribe(object :BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val gson = Gson()
                val listType = object : TypeToken<List<String>?>() {}.type
                // The response body is read as a plain list of url strings, one per uploaded file.
                val picList = gson.fromJson<ArrayList<String>>(json, listType)
                LogUtil.e("----picList---$picList")
                // Drop the trailing "add picture" item before appending the uploaded urls
                view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                for (s in picList) {
                    // The cap counts every entry in the adapter data, including pictures already
                    // shown, so urls beyond the free slots are dropped from both lists.
                    if(view.mAdapter.data.size>= Constant.MAX_PIC_NUM){
                        break
                    }
                    view.mPicList.add(s)
                    view.mAdapter.data.add(s)
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                // For example, with a limit of 9 and 7 pictures shown, 4 returned urls add only 2,
                // making 9; the icon then makes 10, so it is removed again and the grid holds
                // exactly 9 pictures.
                if(view.mAdapter.data.size>Constant.MAX_PIC_NUM){
                    view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                }
                // The adapter is handed its own data list so it redraws with the merged entries.
                view.mAdapter.setList(view.mAdapter.data)
                ToastUtil.showShort("上传成功")
            }

            override fun onFail(code: Int, msg: String) {
                // The base failure handling runs first, then the loading view is hidden and the
                // server message is shown.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * The form map goes to the server unchanged; the screen closes only after success, so a
     * failure leaves the user's input in place.
     */
    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        val observable = OperationModle.publishCommoneInfo(hashMap)
        observable.subscribe(object :BaseSubscriber(view){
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
