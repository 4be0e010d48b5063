/*
 * Presenter for the service publishing screen: it loads the area tree, uploads pictures and posts
 * the form through OperationModle, writing results onto fields of PublishServiceTypeAct.
 * getAllArea flattens provinces, cities and districts into three index-aligned lists on the view.
 * uploadFile and submit work as their namesakes do in PublishRecruitPresenter: they keep the
 * picture adapter and mPicList in step and close the screen after a successful post.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

class PublishServiceTypePresenter : BasePresenter<PublishServiceTypeAct>() {

    fun getAllArea() {
        OperationModle.getAllArea().subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                var provinceList =
                    Gson().fromJson<ArrayList<ProvinceBean>>(json, object : TypeToken<List<ProvinceBean>>() {

                    }.type)
                // Index i of proviceList matches index i of cityList and districtList, and index j
                // of cityList[i] matches districtList[i][j].
                view.proviceList = provinceList

                // Rows are appended to whatever cityList and districtList already hold, so the
                // indexes line up only if those lists start empty.
                for (province in provinceList){
                    val cityNameList = ArrayList<CitysBean>()
                    val districtNameList = ArrayList<ArrayList<DistrictBean>>()
                    // For a province with no cities the range is 0..-1, which is empty. The
                    // province still adds one empty city list and one empty district list, which
                    // keeps the lists aligned.
                    for(i in 0..province.children.size-1){
                        cityNameList.add(province.children[i])
                        // A new list that holds the same district objects, kept separate from the
                        // bean's own children list.
                        val tempList = ArrayList<DistrictBean>()
                        tempList.addAll(province.children[i].children)
                        districtNameList.add(tempList)
                    }
                    view.cityList.add(cityNameList)
                    view.districtList.add(districtNameList)
                }

            }


            // This request showed no loading view, so a failure only shows the message.
            override fun onFail(code: Int, errorMsg: String) {
                super.onFail(code, errorMsg)
                ToastUtil.showShort(errorMsg)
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
                // Drops the trailing add-picture item before appending. It is added back after the
                // loop and removed again if the grid is full.
                view.mAdapter.data.removeAt(view.mAdapter.data.size-1)

                for(pic in picList){
                    if(view.mAdapter.data.size>=Constant.MAX_PIC_NUM){
                        break
                    }
                    view.mPicList.add(pic)
                    view.mAdapter.data.add(pic)
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic)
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

    /**
     * On success it shows a pending-review notice and finishes the activity. On failure the screen
     * stays open.
     */
    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishCommoneInfo(hashMap).subscribe(object :BaseSubscriber(view){
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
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
