/*
 * Fetches the menu with homeMenuData(1), parses the JSON array into MenuBean objects with Gson,
 * and hands the list to MyPublishAct.addFragment. A failure only shows the server message.
 */
package com.quataro.app.miaozhi.view.mine

import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyPublishPresenter : BasePresenter<MyPublishAct>() {
    /** The top-level categories one can publish in (the publish grid's); one page each. */
    fun getCategories() {
        OperationModle.homeMenuData(1).subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                // The anonymous TypeToken keeps the element type, so Gson builds MenuBean objects
                // rather than plain maps.
                val list: ArrayList<MenuBean> = Gson().fromJson(json, object : TypeToken<ArrayList<MenuBean>>() {}.type)
                view.addFragment(list)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }
}
