/*
 * Presenter for the publish/update screen: it loads service types, uploads pictures and submits
 * the form through OperationModle, writing each result back into the attached PublishCarUpdateAct.
 * Each request subscribes with a BaseSubscriber bound to the view. uploadFile and submit show the
 * loading view first and hide it again on both success and failure. The shared state lives on the
 * view: mServiceTypeList, mPicList and mAdapter's data are changed directly here.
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

class PublishCarUpdatePresenter:BasePresenter<PublishCarUpdateAct>() {


    /**
     * Parsed children are appended without clearing, so calling this twice for the same id
     * duplicates entries.
     */
    fun getServiceType(id:String){
        OperationModle.getChildByPid(id)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    // The TypeToken supplies the generic list type to Gson, because the element
                    // type is erased at runtime.
                    val list: MutableList<DistrictBean> =
                        Gson().fromJson<ArrayList<DistrictBean>>(
                            json,
                            object : TypeToken<List<DistrictBean>?>() {}.type
                        )
                    view.mServiceTypeList.addAll(list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                }
            })
    }


    fun uploadFile(files:ArrayList<File>){
        view.showLoadingView()
        OperationModle.uploadFiles(files)
            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    var picList: java.util.ArrayList<String> = Gson().fromJson<java.util.ArrayList<String>>(
                        json,
                        object : TypeToken<List<String>?>() {}.type
                    )
                    LogUtil.e("----picList---$picList")
                    // the last item is the "add picture" placeholder; it is re-added after the new pictures
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                    for (pic in picList) {
                        // At this point the data holds only pictures, so at most MAX_PIC_NUM are
                        // kept. For example, with a limit of 9, 7 existing pictures and 4 uploads,
                        // only 2 are added to both lists.
                        if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) {
                            break
                        }
                        view.mPicList.add(pic)
                        view.mAdapter.data.add(pic)
                    }
                    view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                    // When the pictures fill every slot, the placeholder pushes the size to
                    // MAX_PIC_NUM + 1 and is dropped, so no add button shows.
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
                    ToastUtil.showShort("发布成功\uFF0C后台正在审核中")
                    // The screen closes only on success. On failure it stays open so the user can
                    // retry.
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
