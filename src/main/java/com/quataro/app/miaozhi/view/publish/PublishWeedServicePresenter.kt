/*
 * Presenter for the weed-service publish screen: it loads service types, uploads chosen photos
 * into the picture grid and submits the form. Each request goes through OperationModle with a
 * BaseSubscriber tied to the view. uploadFile and submit show a loading view and hide it again on
 * success or failure. uploadFile changes the view's mPicList and mAdapter.data, which it shares
 * with the view.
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

class PublishWeedServicePresenter: BasePresenter<PublishWeedServiceAct>() {
    //除草服务信息
    fun getServiceType(id: String) {
        OperationModle.getChildByPid(id).subscribe(object : BaseSubscriber(getView()){
            override fun onSuccess(json: String,msg: String) {
                // The child list for the given id is parsed and appended. The list is never
                // cleared, so calling this twice duplicates the types.
                val typeList: MutableList<DistrictBean> = Gson().fromJson(json, object : TypeToken<List<DistrictBean?>?>() {}.type)
                getView().mWeedTypeList.addAll(typeList)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    //上传文件
    fun uploadFile(files: ArrayList<File>) {
        getView().showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(getView()) {
            override fun onSuccess(json: String, msg: String) {
                getView().hideLoadingView()
                // Expects a JSON array of uploaded picture paths.
                var picList: MutableList<String> = Gson().fromJson(json, object : TypeToken<List<String?>?>() {}.type)
                LogUtil.e("----picList---" + picList)
                //删除最后一个默认图标
                getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)
                // Adds paths only while the grid is below MAX_PIC_NUM; extras are dropped. With a
                // max of 9 and 7 photos already shown, uploading 3 adds 2.
                for (s in picList) {
                    if (getView().mAdapter.data.size < Constant.MAX_PIC_NUM) {
                        getView().mPicList.add(s)
                        getView().mAdapter.data.add(s)
                    } else {
                        break
                    }
                }
                getView().mAdapter.data.add(R.mipmap.ic_choose_pic)
                if (getView().mAdapter.data.size > Constant.MAX_PIC_NUM) {
                    getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)
                }
                // Passes the adapter its own list so the grid refreshes.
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

    //发布信息
    fun submit(hashMap: HashMap<String, Any>) {
        getView().showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object : BaseSubscriber(getView()){
            override fun onSuccess(json: String, msg: String) {
                getView().hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                // Closes the screen only after a successful submit.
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
