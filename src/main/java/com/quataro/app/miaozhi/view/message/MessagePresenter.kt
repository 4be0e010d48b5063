/*
 * Serves MessageFragment with two requests. The first fetches a chat user's profile, caches it in
 * SpUtils and then asks the fragment to rebuild its list. The second fetches the first message
 * page, and that page's size becomes the qmui_num badge. Both requests write their results
 * straight into the fragment and its views.
 */
package com.quataro.app.miaozhi.view.message

import android.view.View
import com.alibaba.fastjson.JSON
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.SystemNotificationBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.LogUtil
import com.quataro.app.miaozhi.util.SpUtils
import com.quataro.app.miaozhi.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_message.*

/**
 * 消息
 */

class MessagePresenter: BasePresenter<MessageFragment>(){
    fun getMemberSimpleInfoByHxUsername(userName:String) {
        OperationModle.getMemberSimpleInfoByHxUsername(userName).subscribe(object :BaseSubscriber(getView().activity){
            override fun onSuccess(json: String, msg: String) {
                LogUtil.e("==json===json==="+json)
                // The raw JSON is stored under the chat user name, which is the key refreshList
                // reads, so the refreshList that follows finds it and does not request it again.
                SpUtils.putString(view.activity,userName,json)
                view.refreshList()
            }

            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                // A 403 response clears the saved user by saving null.
                if (code == 403) {
                    UserConfig.getInstance().saveUser(null)
                }
            }

        })

    }
    fun dataList(page:Int) {
        OperationModle.getMessageList(page,"1").subscribe(object : BaseSubscriber(getView().requireActivity()){
            override fun onSuccess(json: String, msg: String) {
                val list = JSON.parseArray(json, SystemNotificationBean::class.java)

                // A null or empty list hides the badge. Otherwise the badge shows the item count,
                // so 3 items show "3".
                if(list == null || list.isEmpty()){
                    view.qmui_num.visibility = View.GONE
                }else{
                    view.qmui_num.visibility = View.VISIBLE
                    view.qmui_num.text = ""+list.size
                }
            }
            override fun onFail(code: Int, msg: String?) {
                super.onFail(code, msg)
                ToastUtil.showShort(msg)
            }
        })
    }
}
