/*
 * Runs the network calls for the real-name screen and writes the results straight into the
 * activity's fields and views. Each call subscribes a BaseSubscriber built with the view. For
 * upload and submit, the loading view is shown before the request and hidden in both the success
 * and failure branches. Failures call the base onFail and then show the server message as a toast.
 */
package com.quataro.app.miaozhi.view.mine

import android.widget.ImageView

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.CardTypeBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

class RealNameAuthPresenter : BasePresenter<RealNameAuthAct>() {

    fun getCardType() {
        OperationModle.getCardType().subscribe(object: BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                // The TypeToken keeps the generic List<CardTypeBean> type for Gson; the result is
                // then cast to ArrayList so it can replace view.cardList.
                var list: List<CardTypeBean> = Gson().fromJson(json, object : TypeToken<List<CardTypeBean>?>() {}.type)
                view.cardList = list as ArrayList<CardTypeBean>
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }

    fun uploadFile(file: File) {
        view.showLoadingView()
        OperationModle.uploadFile(file).subscribe(object: BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                // The flag is read when the response arrives. If it is true, the front path and
                // img_card_front are filled; otherwise the back ones are.
                if (view.mClickPicFront == true) {
                    view.mFrontPath = json
                    // The returned string is both the value stored for submission and the image
                    // source, loaded with corner radius 10.
                    GlideUtils.setCornersImage(view.findViewById<ImageView>(R.id.img_card_front), json, 10)
                } else {
                    view.mBackPath = json
                    GlideUtils.setCornersImage(view.findViewById<ImageView>(R.id.img_card_back), json, 10)
                }
                ToastUtil.showShort("上传成功")
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    fun submit(name: String, cardType: String, cardNum: String, front: String, back: String) {
        view.showLoadingView()
        OperationModle.authUserInfo(name, cardType, cardNum, front, back).subscribe(object: BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("操作成功")
                // On success the activity just closes, with no result passed back to the caller.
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
