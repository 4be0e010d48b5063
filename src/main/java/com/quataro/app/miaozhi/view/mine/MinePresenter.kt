/*
 * Fetches the logged-in user's profile and copies it into the shared UserConfig user info and
 * local preferences. It then fills the MineFragment header with the name, avatar and verification
 * state. Nothing is requested when the user is logged out.
 */
package com.quataro.app.miaozhi.view.mine

import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.LoginBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import android.widget.TextView

class MinePresenter : BasePresenter<MineFragment>(){

    fun getUserInfo(){
        // The `== false` test returns only on a false result; any other result lets the request go
        // out.
        if (UserConfig.isLogin()==false){
            return
        }

        OperationModle.getUserInfo().subscribe(object : BaseSubscriber(view.activity){
            override fun onSuccess(json: String, msg: String) {
                var bean=JSON.parseObject(json, LoginBean::class.java)

                // Copies each field into the existing userInfo object held by UserConfig, so later
                // reads of that object see the new values.
                UserConfig.getInstance().userInfo.avatar=bean.getAvatar();
                UserConfig.getInstance().userInfo.nickname=bean.getNickname();
                UserConfig.getInstance().userInfo.sex=bean.getSex();
                UserConfig.getInstance().userInfo.provinceName=bean.getProvinceName();
                UserConfig.getInstance().userInfo.cityName=bean.getCityName();
                UserConfig.getInstance().userInfo.districtName=bean.getDistrictName();
                UserConfig.getInstance().userInfo.isChecked=bean.getIsChecked();
                UserConfig.getInstance().userInfo.isMessage=bean.getIsMessage();
                UserConfig.getInstance().userInfo.weixinName=bean.getWeixinName();

                SpUtils.putString(view.activity,"AVATAT",bean.avatar)
                SpUtils.putString(view.activity,"HUAN_XIN_USER_NAME",bean.username)
                // requireView() expects the fragment's view to exist when the response arrives.
                // The avatar line uses view?. instead, so a missing view passes null to
                // GlideUtils.
                view.requireView().findViewById<TextView>(R.id.tv_login_name).text=bean.nickname
                GlideUtils.setImage(view.view?.findViewById(R.id.img_head),bean.avatar)
                // Maps the status code to a label: "0" shows unverified, "2" shows under review,
                // and any other value, for example "1" or null, shows verified.
                when(bean.isChecked){
                    "0"->{view.requireView().findViewById<TextView>(R.id.tv_state).text="未认证"}
                    "2"->{view.requireView().findViewById<TextView>(R.id.tv_state).text="审核中"}
                    else->{view.requireView().findViewById<TextView>(R.id.tv_state).text="已认证"}
                }
            }
            // The base handling runs first, and then the server message is shown as a short toast.
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                    ToastUtil.showShort(msg)
            }
        })
    }
}
