/*
 * Fetches the menu entries for the publish fragment, parses the response into MenuBean objects,
 * and passes them to the fragment's initData. No loading view is shown, so neither callback has to
 * hide one.
 */
package com.quataro.app.miaozhi.view.publish

import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PublishPresenter : BasePresenter<PublishFragment>() {

    fun getMenuData() {
        // The argument 1 is passed as given to the shared home menu request.
        val observable = OperationModle.homeMenuData(1)
        // The subscriber is bound to the fragment's activity, not to the fragment itself.
        observable.subscribe(object :BaseSubscriber(view.activity){
            override fun onSuccess(json: String, msg: String) {
                val gson = Gson()
                val listType = object : TypeToken<List<MenuBean>?>() {}.type
                val menuList = gson.fromJson<ArrayList<MenuBean>>(json, listType)
                view.initData(menuList)
            }

            // Errors get only the base subscriber's handling; initData is not called, so the
            // fragment keeps whatever menu it already shows.
            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })
    }
}
