/*
 * Handles uploads and submission for the dating and friends publishing screen, following the same
 * loading, subscribe and hide pattern as the market screen. Uploads feed one of two picture grids,
 * chosen by the caller's type: the avatar grid (mAdapter and mPicList) or the life picture grid
 * (mLifeAdapter and mLifePicList). Each grid has its own cap, Constant.MAX_SINGLE_AVATER_NUM or
 * Constant.MAX_LIFE_AVATER_NUM, and keeps a trailing chooser icon only while it has free slots.
 * Submit closes the screen after the server accepts the form.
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

class PublishMarryAndFriendPresenter : BasePresenter<PublishMarryAndFriendAct>() {

    /**
     * The chosen grid's adapter data must be non-empty and end with the chooser icon, because the
     * success path removes its last element without checking.
     */
    fun uploadFile(files: ArrayList<File>,type:Int) {
        view.showLoadingView()
        val observable = OperationModle.uploadFiles(files)
        observable.subscribe(object :BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val gson = Gson()
                val listType = object : TypeToken<List<String>?>() {}.type
                // The response body is read as a list of url strings, one per uploaded file.
                val picList = gson.fromJson<ArrayList<String>>(json, listType)
                LogUtil.e("----picList---$picList")
                // type 1 fills the avatar list, anything else the life picture list
                if(1==type){
                    view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                    for (s in picList) {
                        // The cap counts every entry already in the grid, so urls past the free
                        // slots are added to neither list.
                        if(view.mAdapter.data.size>= Constant.MAX_SINGLE_AVATER_NUM){
                            break
                        }
                        view.mPicList.add(s)
                        view.mAdapter.data.add(s)
                    }
                    view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                    // For example, with an avatar limit of 1 and an empty grid, one url fills the
                    // grid; the re-added icon makes 2 entries, so it is removed and no further
                    // avatar can be chosen.
                    if (view.mAdapter.data.size > Constant.MAX_SINGLE_AVATER_NUM) {
                        view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                    }
                    view.mAdapter.setList(view.mAdapter.data)
                }else{
                    // Same steps as the avatar branch, on mLifeAdapter, mLifePicList and
                    // MAX_LIFE_AVATER_NUM.
                    view.mLifeAdapter.data.removeAt(view.mLifeAdapter.data.size-1)
                    for (s in picList) {
                        if(view.mLifeAdapter.data.size>= Constant.MAX_LIFE_AVATER_NUM){
                            break
                        }
                        view.mLifePicList.add(s)
                        view.mLifeAdapter.data.add(s)
                    }
                    view.mLifeAdapter.data.add(R.mipmap.ic_choose_pic)
                    if (view.mLifeAdapter.data.size > Constant.MAX_LIFE_AVATER_NUM) {
                        view.mLifeAdapter.data.removeAt(view.mLifeAdapter.data.size - 1)
                    }
                    view.mLifeAdapter.setList(view.mLifeAdapter.data)
                }

                ToastUtil.showShort("上传成功")
            }

            override fun onFail(code: Int, msg: String) {
                // The base failure handling runs before the loading view is hidden and the message
                // is shown.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * The form map goes to the server unchanged; only success closes the screen.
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
