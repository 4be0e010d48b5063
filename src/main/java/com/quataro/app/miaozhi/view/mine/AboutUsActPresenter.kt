/*
 * Loads the About data for AboutUsAct and writes it into that screen's views. selectAboutUs shows
 * a loading view, subscribes to OperationModle.selectAboutUs(), parses the reply into AboutUsBean
 * and fills the logo and text fields. Both the success and the failure callbacks hide the loading
 * view.
 */
package com.quataro.app.miaozhi.view.mine

import android.widget.ImageView
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.entity.AboutUsBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils

class AboutUsActPresenter : BasePresenter<AboutUsAct>() {


    fun selectAboutUs() {
        view.showLoadingView()
        OperationModle.selectAboutUs()

            .subscribe(object : BaseSubscriber(view) {
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    // The reply is parsed with fastjson; the fields below are read straight from
                    // the bean without null checks.
                    val aboutUsBean = JSON.parseObject(json, AboutUsBean::class.java)

                    // The logo is loaded by URL through GlideUtils into iv_logo.
                    GlideUtils.setImage(
                        view.findViewById<ImageView>(R.id.iv_logo),
                        aboutUsBean.logo

                    )
                    view.findViewById<TextView>(R.id.tv_title).setText(aboutUsBean.name)
                    view.findViewById<TextView>(R.id.tv_desc).setText(aboutUsBean.slogan)
                    view.findViewById<TextView>(R.id.tv_detail).setText(aboutUsBean.description)
                    view.findViewById<TextView>(R.id.tv_phone).setText(aboutUsBean.phone)
                    view.findViewById<TextView>(R.id.tv_email).setText(aboutUsBean.website)


                }

                override fun onFail(code: Int, msg: String) {
                    // The base subscriber handles the failure first; this override only adds
                    // hiding the loading view.
                    super.onFail(code, msg)

                    view.hideLoadingView()
                }
            })

    }

}
