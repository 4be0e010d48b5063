/*
 * Backs a publish screen. It loads child entries for a parent id into the view's type list,
 * uploads picked image files and merges the returned URLs into the view's picture grid, and
 * submits the form map, closing the screen on success. Each request subscribes through a
 * BaseSubscriber bound to the view. All state it touches (mTrainTypeList, mPicList, mAdapter)
 * lives in the view.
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
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class PublishTrainPresenter : BasePresenter<PublishTrainAct>() {


    fun getServiceType(id: String) {
        OperationModle.getChildByPid(id)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    val listType: Type = object : TypeToken<List<DistrictBean>>() {}.getType()
                    // The JSON array is parsed as DistrictBean items and appended to the view's
                    // existing list; nothing is cleared first.
                    val list = Gson().fromJson<Any>(json, listType) as ArrayList<DistrictBean>
                    getView().mTrainTypeList.addAll(list)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)

                }
            })
    }


    fun uploadFile(files: ArrayList<File>) {
        getView().showLoadingView()
        OperationModle.uploadFiles(files)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    getView().hideLoadingView()
                    val listType: Type = object : TypeToken<List<String>>() {}.getType()
                    val picList = Gson().fromJson<Any>(json, listType) as ArrayList<String>
                    LogUtil.e("----picList---$picList")
                    // drop the trailing add-picture item before appending the uploaded urls
                    getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)
                    // Adds URLs only until the grid holds MAX_PIC_NUM items, and skipped URLs are
                    // also left out of mPicList. Example with a limit of 9: six pictures plus the
                    // add item become six after the removal above; five new URLs add three, then
                    // the loop stops at nine.
                    run {
                        var i = 0
                        while (i < picList.size) {
                            if (getView().mAdapter.data.size >= Constant.MAX_PIC_NUM) {
                                break
                            }
                            getView().mPicList.add(picList[i])
                            getView().mAdapter.data.add(picList[i])
                            i++
                        }
                    }
                    // Puts the add-picture placeholder back as the last grid item.
                    getView().mAdapter.data.add(R.mipmap.ic_choose_pic)
                    // When the grid is already full, as in the nine-picture example (ten items
                    // with the placeholder), the placeholder is dropped so no further picking is
                    // offered.
                    if (getView().mAdapter.data.size > Constant.MAX_PIC_NUM) {
                        getView().mAdapter.data.removeAt(getView().mAdapter.data.size - 1)
                    }
                    // Pushes the adapter's own mutated data list back so the grid redraws.
                    getView().mAdapter.setList(getView().mAdapter.data)
                    ToastUtil.showShort("上传成功")
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    // Loading is hidden on failure too, so the indicator shown before the upload
                    // does not stay up.
                    getView().hideLoadingView()
                    ToastUtil.showShort(msg)
                }
            })
    }


    fun submit(hashMap: HashMap<String, Any>) {
        getView().showLoadingView()
        OperationModle.publishCommoneInfo(hashMap)
            .subscribe(object : BaseSubscriber(getView()) {
                override fun onSuccess(json: String, msg: String) {
                    getView().hideLoadingView()
                    ToastUtil.showShort("发布成功，后台正在审核中")
                    // Closes the screen only after a successful publish; on failure the user stays
                    // on the form.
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
