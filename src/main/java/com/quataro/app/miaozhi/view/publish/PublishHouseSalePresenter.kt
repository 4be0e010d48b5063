/*
 * Backs the house-sale publish screen with two requests: an image upload whose returned URLs fill
 * the picture grid up to Constant.MAX_PIC_NUM entries, and a form submission that closes the
 * screen once the server accepts it. Both show the loading view first and hide it in their failure
 * and success callbacks.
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

class PublishHouseSalePresenter :BasePresenter<PublishHouseSaleAct>(){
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
                // The TypeToken keeps the String element type through generic erasure so that Gson
                // can build the list.
                val picList: ArrayList<String> = Gson().fromJson(json, object :
                    TypeToken<List<String>?>() {}.type)
                LogUtil.e("----picList---$picList")
                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)//删除最后一条数据是添加图片图标
                for (url in picList) {
                    // The cap counts every grid entry, including earlier pictures, so with a limit
                    // of 2 and one picture already shown, only the first new URL is added.
                    if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) break
                    view.mPicList.add(url)
                    view.mAdapter.data.add(url)
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)//最后，再添加上图标
                // Hides the add-picture icon when the grid already holds the maximum number of
                // pictures.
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
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                view.finish()
            }
        })
    }
}
