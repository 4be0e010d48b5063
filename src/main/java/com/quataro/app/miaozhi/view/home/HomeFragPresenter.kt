/*
 * Runs the home screen's network requests and writes each result into the HomeFragment held as
 * view. Every method subscribes one request from OperationModle with a BaseSubscriber bound to the
 * fragment's activity. Each success parses the JSON payload, with Gson or fastjson. Banner, menu
 * and tab lists go to the fragment's own methods, while the news item and the message badge are
 * written straight into views found by id. No call order is enforced between the methods, but each
 * needs the fragment attached when it is called and when its response arrives.
 */
package com.quataro.app.miaozhi.view.home

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.BannerBean
import com.quataro.app.miaozhi.entity.InFormationDetailBean
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.SystemNotificationBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.quataro.app.miaozhi.xrichtext.XRichText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HomeFragPresenter : BasePresenter<HomeFragment>() {

    fun getBannerData() {
        OperationModle.homeBannerData().subscribe(object : BaseSubscriber(view.activity) {
            override fun onSuccess(json: String, msg: String) {
                // The List type token makes Gson build an ArrayList, so the declared ArrayList
                // type holds for a JSON array.
                val list: ArrayList<BannerBean> =
                    Gson().fromJson(
                        json,
                        object : TypeToken<List<BannerBean>?>() {}.type
                    )
                //banner
                view.initBanner(list)
            }
        })
    }

    /**
     * 获取首页数据
     */
    fun getMenuData() {
        // The menu request is always made with 0 as its argument.
        OperationModle.homeMenuData(0).subscribe(object : BaseSubscriber(view.activity) {
            override fun onSuccess(json: String, msg: String) {
                val list: ArrayList<MenuBean> =
                    Gson().fromJson(
                        json,
                        object : TypeToken<List<MenuBean>?>() {}.type
                    )
                view.initMenuViewPager(list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
            }
        })
    }

    fun homeTabData() {
        OperationModle.homeTabData().subscribe(object : BaseSubscriber(view.activity) {
            override fun onSuccess(json: String, msg: String) {
                val list: ArrayList<MenuBean> =
                    Gson().fromJson(
                        json,
                        object : TypeToken<List<MenuBean>?>() {}.type
                    )
                // The list is stored on the fragment before addFragment receives the same list.
                view.tagsData = list
                view.addFragment(list)
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                // Only a 403 clears the saved user, by saving null; other codes get just the base
                // handling.
                if (code == 403) {
                    UserConfig.getInstance().saveUser(null)
                }
            }
        })
    }

    /**
     * 首页资讯
     */
    @Throws(Exception::class)
    fun getConsultForIndex() {
        OperationModle.getConsultForIndex()
            .subscribe(object : BaseSubscriber(view.activity) {
                override fun onSuccess(json: String, msg: String) {
                    //首页资讯
                    val bean = Gson().fromJson(json, InFormationDetailBean::class.java)
                    // Each findViewById result is cast to a non-null type, so the fragment's view
                    // must exist when the response arrives.
                    GlideUtils.setCornersImage(view.view?.findViewById<ImageView>(R.id.img_pic), bean.img, 20)
                    (view.view?.findViewById<View>(R.id.tv_title) as XRichText).text(bean.title)
                    (view.view?.findViewById<View>(R.id.tv_home_time) as TextView).text = bean.time
                    (view.view?.findViewById<View>(R.id.rl_home_information) as RelativeLayout).setOnClickListener {
                        // A null id becomes an empty string, and the intent is null if the
                        // fragment has no activity at click time.
                        view.startActivity(
                            view.activity?.let { ConsultDetailsAct.newIntent(it, bean.id ?: "") }
                        )
                    }
                    (view.view?.findViewById<View>(R.id.tv_title) as XRichText).setOnClickListener {
                        // The title sets the same click action as the container, so tapping either
                        // one opens the same detail screen.
                        view.startActivity(
                            view.activity?.let { ConsultDetailsAct.newIntent(it, bean.id ?: "") }
                        )
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    // As in homeTabData, only a 403 clears the stored user.
                    if (code == 403) {
                        UserConfig.getInstance().saveUser(null)
                    }

                }
            })
    }
    /**
     *首页消息通知个数接口
     */
    fun getNotifyNum() {
        // Logged-out users send no request, so the badge keeps whatever state it already had.
        if (!UserConfig.isLogin()){
            return
        }
        // requireActivity throws if the fragment is detached, whereas the other methods pass a
        // possibly null activity.
        OperationModle.getMessageList(1,"1").subscribe(object : BaseSubscriber(view.requireActivity()) {
            override fun onSuccess(json: String, msg: String) {
                val list = JSON.parseArray(json, SystemNotificationBean::class.java)
                // A null or empty list hides the badge, and otherwise it shows the list size, so
                // three notifications display "3".
                if(list.isNullOrEmpty()){
                    (view.view?.findViewById<View>(R.id.qmui_num) as QMUIRoundButton).visibility=View.GONE
                }else{
                    (view.view?.findViewById<View>(R.id.qmui_num) as QMUIRoundButton).visibility=View.VISIBLE
                    (view.view?.findViewById<View>(R.id.qmui_num) as QMUIRoundButton).text = "" + list.size
                }
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                // A failure shows the server's message as a toast, and the badge is left
                // unchanged.
                ToastUtil.showShort(msg)
            }
        })
    }
}
