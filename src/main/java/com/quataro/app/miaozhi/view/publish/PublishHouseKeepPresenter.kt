/*
 * Backs the housekeeping publish screen: it loads service-type options into the view's list,
 * uploads chosen images and merges the returned URLs into the picture grid, then posts the form.
 * Results go straight into fields the activity owns, so the view must still be attached when
 * responses arrive.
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
import java.util.ArrayList
import java.util.HashMap

class PublishHouseKeepPresenter:BasePresenter<PublishHouseKeepAct>() {
     fun getServiceType(id:String){
        // Fills mServiceTypeList with the children of the given parent id, and addAll appends, so
        // a second call duplicates the entries.
        OperationModle.getChildByPid(id).subscribe(object :BaseSubscriber(view){
            override fun onError(e: Throwable?) {
                super.onError(e)
            }

            override fun onSuccess(json: String, msg: String) {
                 val list: ArrayList<DistrictBean> = Gson().fromJson(json, object :
                    TypeToken<List<DistrictBean>?>() {}.type)
                view.mServiceTypeList.addAll(list)
            }
        })
    }
    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view) {
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }

            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val picList: ArrayList<String> = Gson().fromJson(json, object :
                    TypeToken<List<String>?>() {}.type)
                LogUtil.e("----picList---$picList")
                // The grid data must be non-empty and end with the add-picture icon, because
                // removeAt throws on an empty list.
                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)//删除最后一条数据是添加图片图标
                for (url in picList) {
                    // With a limit of 3 and data [a, icon], uploading b, c and d leaves [a] after
                    // the removal, then [a, b, c], and d is skipped and never reaches mPicList.
                    if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) break
                    view.mPicList.add(url)
                    view.mAdapter.data.add(url)
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)//最后，再添加上图标
                // The icon is always re-added, so it has to be dropped again once the grid is
                // full, turning [a, b, c, icon] into [a, b, c].
                if (view.mAdapter.data.size > Constant.MAX_PIC_NUM) {
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                }
                view.mAdapter.setList(view.mAdapter.data)

                ToastUtil.showShort("上传成功")
            }
        })
    }
    fun submit(hashMap: HashMap<String, Any>){
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object : BaseSubscriber(view){
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
            // On success the screen is closed, while on failure the loading view is hidden, the
            // server message is shown and the form stays open.
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                view.finish()
            }
        })
    }
}
