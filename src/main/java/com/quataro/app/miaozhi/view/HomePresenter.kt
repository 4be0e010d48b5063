package com.quataro.app.miaozhi.view

import android.text.TextUtils
import com.quataro.app.miaozhi.entity.BannerBean
import com.quataro.app.miaozhi.entity.ChooseTypeBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.PreferencesUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.google.gson.Gson

/**
 * Fetches what other screens read from prefs: the form dictionary ("commentType") and the
 * open-screen ad that WelcomeAct shows on the next start ("BANNER_BEAN").
 */
class HomePresenter : BasePresenter<HomeAct>() {

    fun getTypeData() {
        OperationModle.getTypeData().subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                val typeBean = Gson().fromJson(json, ChooseTypeBean::class.java)
                if (typeBean != null) {
                    PreferencesUtils.putObject(view, "commentType", typeBean)
                }
            }
        })
    }

    /**
     * An answer without an image clears the cached ad, so WelcomeAct stops showing a withdrawn one.
     */
    fun getWelcomeImage() {
        OperationModle.welcomeImage().subscribe(object : BaseSubscriber(view) {
            override fun onSuccess(json: String, msg: String) {
                val bean: BannerBean? = try {
                    Gson().fromJson(json, BannerBean::class.java)
                } catch (e: Exception) {
                    null
                }
                SpUtils.putString(view, "BANNER_BEAN", if (bean != null && !TextUtils.isEmpty(bean.img)) json else "")
            }
        })
    }
}
