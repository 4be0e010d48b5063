package com.quataro.app.miaozhi.view.clap

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import rx.Observable
import java.io.File

/**
 * Runs the upload and publish requests for PublishClapAct. Each call shows the loading view before
 * subscribing and hides it again on success and on failure. uploadFile parses the reply into
 * picture strings and rebuilds the grid: it drops the picker tile, appends the strings up to the
 * maximum, and adds the tile back unless the grid is full. submit sends the post and closes the
 * screen on success. Both work directly on the activity's fields.
 */
class PublishClapPresenter : BasePresenter<PublishClapAct>() {

    /**
     * 上传文件
     */
    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        val observable: Observable<String> = OperationModle.uploadFiles(files)

        observable.subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()

                // The reply is expected to be a JSON array of strings.
                val picList: ArrayList<String> = Gson().fromJson<ArrayList<String>>(json, object : TypeToken<List<String?>?>() {}.type)
                LogUtil.e("----picList---" + picList)
                // Uploads only start from the picker tile, which exists only while the grid isn't
                // full, so the last entry here is that tile.
                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                for (s in picList) {
                    // Once the grid holds the maximum, any further returned strings are dropped
                    // and never reach mPicList.
                    if (view.mAdapter.data.size >= Constant.MAX_PIC_NUM_CLAP) {
                        break
                    }
                    view.mPicList.add(s)
                    view.mAdapter.data.add(s)
                }

                // Example with a maximum of 9: 7 pictures plus the tile, the tile is removed, 2
                // are added for 9, the tile makes 10, so it is removed again. With only 1 added,
                // the total is 8 plus the tile, which stays.
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                if (view.mAdapter.data.size > Constant.MAX_PIC_NUM_CLAP) {
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                }
                // The adapter's own data list is passed back in so it redraws with the new
                // contents.
                view.mAdapter.setList(view.mAdapter.data)
                ToastUtil.showShort("上传成功")

            }

            override fun onFail(code: Int, msg: String) {
                // The base handler runs first; then the loading view is hidden and the server
                // message is shown.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }

        })
    }

    /**
     * 随手拍-提交
     */
    fun submit(title: String, content: String, img: ArrayList<String>) {
        view.showLoadingView()
        val observable: Observable<String> = OperationModle.publishClap(title, content, img)

        observable.subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                // On success the publish screen closes.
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
