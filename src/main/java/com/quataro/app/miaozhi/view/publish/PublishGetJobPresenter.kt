/*
 * Presenter for the job-wanted publishing screen that calls OperationModle and writes each result
 * back into the PublishGetJobAct view. uploadFile merges returned picture URLs into the view's
 * picture list and grid adapter, getAllArea fills three index-aligned area lists, and submit posts
 * the form. uploadFile and submit show the loading view and hide it on either outcome; every
 * failure shows the server message as a toast.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.constant.Constant
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.ProvinceBean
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

class PublishGetJobPresenter : BasePresenter<PublishGetJobAct>() {

    fun uploadFile(files: ArrayList<File>) {
        view.showLoadingView()
        OperationModle.uploadFiles(files).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                val list: ArrayList<String> = Gson().fromJson<ArrayList<String>>(json, object : TypeToken<List<String>>() {}.type)
                LogUtil.e("----picList---$list")

                view.mAdapter.data.removeAt(view.mAdapter.data.size - 1) //先移除最后一个，再加入数据
                list.forEach {
                    // URLs beyond the limit are dropped from both mPicList and the adapter,
                    // keeping them in step; e.g. with a limit of 3 and two pictures shown, only
                    // the first of two new URLs is kept.
                    if (view.mAdapter.data.size < Constant.MAX_PIC_NUM) {
                        view.mPicList.add(it)
                        view.mAdapter.data.add(it)
                    }
                }
                view.mAdapter.data.add(R.mipmap.ic_choose_pic) //将添加按钮默认加入再判断多少个，如果超过最大数量，则直接删除即可
                // Continuing that example, re-adding the button makes four items, so it is removed
                // and a full grid offers no add slot.
                if (view.mAdapter.data.size > Constant.MAX_PIC_NUM) {
                    view.mAdapter.data.removeAt(view.mAdapter.data.size - 1)
                }

                view.mAdapter.setList(view.mAdapter.data)
                ToastUtil.showShort("上传成功")
            }

            override fun onFail(code: Int, msg: String?) {
                // The base failure handling runs first, then the loading view is hidden.
                super.onFail(code, msg)
                view.hideLoadingView()
                ToastUtil.showShort(msg)
            }
        })
    }

    /**
     * 获取城市列表数据，包含，省份列表，城市列表，区县间列表
     */
    fun getAllArea() {
        OperationModle.getAllArea().subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                val list: java.util.ArrayList<ProvinceBean> = Gson().fromJson<java.util.ArrayList<ProvinceBean>>(
                        json,
                        object : TypeToken<List<ProvinceBean>>() {}.type)
                // The loops below append to cityList and districtList, so index i in all three
                // lists is the same province, and districtList[i][j] holds the districts of
                // cityList[i][j].
                view.proviceList = list
                list.forEach {
                    val citys = ArrayList<CitysBean>()
                    val districts = ArrayList<ArrayList<DistrictBean>>()

                    // A province without children gives an empty range, so empty lists are still
                    // appended and the indexes stay aligned.
                    for (i in 0..it.children.size - 1) { // 每个省份的城市地址
                        citys.add(it.children[i])
                        val district = ArrayList<DistrictBean>()
                        district.addAll(it.children[i].children) // 每个城市的的县区地址
                        districts.add(district)
                    }

                    view.cityList.add(citys)
                    view.districtList.add(districts)
                }

            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }

    fun submit(hashMap: HashMap<String, Any>) {
        view.showLoadingView()
        OperationModle.publishWantJob(hashMap).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                view.hideLoadingView()
                ToastUtil.showShort("发布成功，后台正在审核中")
                // The screen closes only on success; on failure it stays open for another attempt.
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
