/*
 * Presenter for the recruitment publishing screen: it loads choice lists, uploads pictures and
 * posts the form through OperationModle, and writes each result straight onto fields of
 * PublishRecruitAct. getTypeInfo fills the view's four option lists. uploadFile keeps the picture
 * adapter and mPicList in step. submit closes the screen after a successful post. Each request
 * answers through a BaseSubscriber built with the view, and the loading view that uploadFile and
 * submit show is hidden on both success and failure.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PublishRecruitPresenter : BasePresenter<PublishRecruitAct>() {


    /**
     * Copies the four lists of the parsed ChooseTypeBean onto the view. There is no onFail
     * override here, so errors are handled only by BaseSubscriber.
     */
    fun  getTypeInfo(){
        OperationModle.getTypeData().subscribe(object : BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                val typeBean =  Gson().fromJson(json, ChooseTypeBean::class.java)
                view.mPostList =typeBean.professionList
                view.mPayMethodList = typeBean.salarySettlement
                view.mWelfareList = typeBean.welfare
                view.mRecruitTypeList = typeBean.recruitmentType
            }


        })

    }
    fun uploadFile(files: ArrayList<File>){
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val picList = Gson().fromJson<ArrayList<String>>(json,
                        object : TypeToken<List<String>>() {

                        }.type)
                LogUtil.e("----picList---"+picList)
                // The last adapter item is taken to be the add-picture placeholder. It is removed
                // so that new paths land before it, and it is added back below.
                view.mAdapter.data.removeAt(view.mAdapter.data.size-1)

                for(pic in picList){
                    // Stops once the pictures fill MAX_PIC_NUM slots, and skipped paths stay out
                    // of mPicList too. With a limit of 9, 7 pictures and 3 returned paths, only 2
                    // paths are added.
                    if(view.mAdapter.data.size>=Constant.MAX_PIC_NUM){
                        break
                    }
                    view.mPicList.add(pic)
                    view.mAdapter.data.add(pic)
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
                // A full grid drops the placeholder again. In that example the re-added
                // placeholder makes 10 items, so it is removed.
                if(view.mAdapter.data.size>Constant.MAX_PIC_NUM){
                    view.mAdapter.data.removeAt(view.mAdapter.data.size-1)
                }
                view.mAdapter.setList(view.mAdapter.data)
                ToastUtil.showShort("上传成功")
            }

            override fun onFail(code: Int, errorMsg: String) {
                super.onFail(code, errorMsg)
                view.hideLoadingView()
                ToastUtil.showShort(errorMsg)
            }
        })

    }

    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object :BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                LogUtil.e("===json===="+json)
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                // The screen closes only on success. On failure it stays open and shows the server
                // message.
                view.finish()
            }

            override fun onFail(code: Int, errorMsg: String) {
                super.onFail(code, errorMsg)
                view.hideLoadingView()
                ToastUtil.showShort(errorMsg)
            }

        })
    }


}
