/*
 * Presenter for a publish screen that loads child entries for a parent id into the view's
 * service-type list, uploads chosen image files and merges the returned URLs into the picture
 * grid, and posts the filled-in form. Each method subscribes a BaseSubscriber to an OperationModle
 * request and writes results back through the view. uploadFile and submit show a loading view
 * first and hide it on success or fail.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PublishEnginePresenter : BasePresenter<PublishEngineAct>() {

    fun getServiceType(id: String) {
        OperationModle.getChildByPid(id).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                json?.run {
                    // Parses the JSON array into DistrictBean items and appends them; the list is
                    // never cleared, so calling again with the same id adds duplicates.
                    Gson().fromJson<ArrayList<DistrictBean>>(json, object : TypeToken<List<DistrictBean>>() {}.type)
                            .run {
                                view.mServiceTypeList.addAll(this)

                            }
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)

            }
        })
    }

    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                Gson().fromJson<ArrayList<String>>(json, object : TypeToken<List<String>>() {}.type).run {
                    LogUtil.e("----picList---${this}")

                    // drop the add-picture placeholder before appending the uploaded urls
                    view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                    // URLs are added only while the grid holds fewer than MAX_PIC_NUM items;
                    // return@forEach skips only the current URL. With MAX_PIC_NUM 9, 7 images and
                    // 3 returned URLs, two are added and the third is dropped.
                    this.forEach {
                        if (view.mAdapter.data.size < Constant.MAX_PIC_NUM) {
                            view.mPicList.add(it)
                            view.mAdapter.data.add(it)
                        } else {
                            return@forEach
                        }
                    }
                    // The placeholder is re-appended, then removed below once the grid exceeds
                    // MAX_PIC_NUM, so 9 images plus the placeholder (10) leave a full grid with no
                    // add button.
                    view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                    if (view.mAdapter.data.size > Constant.MAX_PIC_NUM) {
                        view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                    }
                    view.mAdapter.setList(view.mAdapter.data)

                    ToastUtil.showShort("上传成功")

                }

            }

            override fun onFail(code: Int, msg: String?) {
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
                        // A successful publish closes the screen after a toast saying the post is
                        // awaiting review.
                        view.finish()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        view.hideLoadingView()
                        ToastUtil.showShort(msg)
                    }
                })
    }
}
