/*
 * Presenter for a house-listing update screen: each method sends one OperationModle request and
 * subscribes with a BaseSubscriber bound to the view, then writes the result back into that view's
 * lists, adapter and loading state. Uploading and submitting show the loading view first and hide
 * it in both onSuccess and onFail; loading service types shows none.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PublishHouseUpdatePresenter : BasePresenter<PublishHouseUpdateAct>() {

    /**
     *  获取服务类型
     */
    fun getServiceType(id: String) {
        OperationModle.getChildByPid(id)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    // Parses the JSON array and appends it to mServiceTypeList without clearing
                    // it, so calling this again adds the entries a second time.
                    var list: ArrayList<DistrictBean> =
                        Gson().fromJson(json, object : TypeToken<List<DistrictBean>?>() {}.type)
                    getView().mServiceTypeList.addAll(list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
    }

    /**
     *  上传图片
     */
    fun uploadFile(files: ArrayList<File>) {
        getView().showLoadingView()
        OperationModle.uploadFiles(files)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    getView().hideLoadingView()
                    val list: ArrayList<String> =
                        Gson().fromJson(json, object : TypeToken<List<String>?>() {}.type)
                    LogUtil.e("----picList---$list")
                    // Drops the trailing add-picture placeholder so new URLs go before it; this
                    // relies on the last item being the placeholder added further down.
                    getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)//删除最后一个
                    for (url in list) {
                        var size = getView().mAdapter.data.size
                        // Caps the image count, e.g. with a cap of 9, 7 images and 3 URLs, two are
                        // added and the third goes into neither mPicList nor the adapter.
                        if (size >= Constant.MAX_PIC_NUM) break
                        getView().mPicList.add(url)
                        getView().mAdapter.data.add(url)
                    }
                    getView().mAdapter.data.add(R.mipmap.ic_choose_pic)
                    var size = getView().mAdapter.data.size
                    // The placeholder makes the list one longer; at the cap (9 images plus
                    // placeholder = 10) it is removed so no more pictures can be picked.
                    if(size > Constant.MAX_PIC_NUM){
                        getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)
                    }
                    getView().mAdapter.setList(getView().mAdapter.data)
                    ToastUtil.showShort("上传成功")
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    getView().hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * 更新房源
     */
    fun submit(hashMap: HashMap<String, Any>) {
        getView().showLoadingView()
        OperationModle.publishCommoneInfo(hashMap)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    getView().hideLoadingView()
                    ToastUtil.showShort("发布成功，后台正在审核中")
                    // Closes the screen only after the server accepts the update.
                    getView().finish()
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    getView().hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }
}
