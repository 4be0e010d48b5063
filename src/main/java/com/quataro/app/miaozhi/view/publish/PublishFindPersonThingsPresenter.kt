/*
 * Does the network work for PublishFindPersonThingsAct: uploads picked image files and submits the
 * publish map through OperationModle. Each call shows the activity's loading view and hides it in
 * both the success and the failure callback. On upload success, the returned URLs are added to the
 * activity's mPicList and adapter while keeping the image limit and the trailing add button.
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

class PublishFindPersonThingsPresenter : BasePresenter<PublishFindPersonThingsAct>() {

    /**
     * 上传文件
     */
    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // The response is a JSON array of URL strings.
                val picList: List<String> = Gson().fromJson(json,
                        object : TypeToken<List<String>>() {}.type
                )
                LogUtil.e("----picList---$picList")
                // Drops the trailing add button first so that adapter.data holds only URLs while
                // new ones are added.
                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                for (url in picList) {
                    // Stops at the limit, so extra URLs are left out of both lists.
                    if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM) {
                        break
                    }
                    view.mPicList.add(url)
                    view.mAdapter.data.add(url)
                }
                // Example with a limit of 9: 7 URLs plus 2 new ones make 9, the button makes 10,
                // and it is removed again so the grid shows 9 pictures.
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                if (view.mAdapter.data.size > Constant.MAX_PIC_NUM) {
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                }
                // Pushes the edited list back so the grid refreshes.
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

    /**
     * 提交发布信息
     */
    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                // Closes the activity after the server accepts the post.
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
