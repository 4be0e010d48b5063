/*
 * Presenter for the user-info screen. It sends profile edits to the server, uploads a new avatar,
 * and loads the province, city and district tree into the view. A successful upload calls editInfo
 * with only the avatar set, so editInfo's callbacks hide the loading view that uploadFile showed.
 * After a successful edit, the cached user info in UserConfig is updated only for arguments that
 * are non-empty. getAllArea fills three index-aligned lists on the view: provinces, then cities
 * per province, then districts per city.
 */
package com.quataro.app.miaozhi.view.mine

import android.text.TextUtils
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.mvp.BasePresenter
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import com.quataro.app.miaozhi.widget.CircleImageView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.ArrayList

class UserInfoPresentter : BasePresenter<UserInfoAct>(){
    /**
     * The request sends all six values. An empty string only means that field is left alone in the
     * local cache.
     */
    fun editInfo(nickname:String, province:String, city:String, district:String, sex:String, avatar:String){
        view.showLoadingView()
        OperationModle.editUserInfo(nickname, province, city, district, sex, avatar)
            .subscribe(object :BaseSubscriber(view){
                override fun onSuccess(json: String, msg: String) {
                    view.hideLoadingView()
                    if(!TextUtils.isEmpty(nickname)){
                        UserConfig.getInstance().userInfo.nickname = nickname
                    }
                    if(!TextUtils.isEmpty(province)){
                        // The cached region uses names read from the proId, cityId and disId tags
                        // on tv_region, not the ids passed in, so the view must set those tags
                        // first. A missing tag stores null, and a tag that is not a String throws
                        // ClassCastException.
                        UserConfig.getInstance().userInfo.provinceName = view.findViewById<TextView>(R.id.tv_region).getTag(R.id.proId) as String?
                        UserConfig.getInstance().userInfo.cityName = view.findViewById<TextView>(R.id.tv_region).getTag(R.id.cityId) as String?
                        UserConfig.getInstance().userInfo.districtName = view.findViewById<TextView>(R.id.tv_region).getTag(R.id.disId) as String?
                    }
                    if(!TextUtils.isEmpty(sex)){
                        UserConfig.getInstance().userInfo.sex = sex
                    }
                    if(!TextUtils.isEmpty(avatar)){
                        UserConfig.getInstance().userInfo.avatar = avatar
                    }
                    ToastUtil.showShort("操作成功")
                }

                override fun onFail(code: Int, msg: String?) {
                    // Base failure handling runs first, then the loading view is hidden and the
                    // server message is shown.
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }

            })
    }


    /**
     * On success the loading view stays up, because editInfo shows it again and hides it when its
     * own request ends.
     */
    fun uploadFile(file: File) {
        view.showLoadingView()
        OperationModle.uploadFile(file)
            .subscribe(object :BaseSubscriber(view){
                override fun onSuccess(json: String, msg: String) {
                    // The response body is used directly as the image source for img_icon and as
                    // the avatar value.
                    GlideUtils.setImage(view.findViewById<CircleImageView>(R.id.img_icon), json)
                    // Only the avatar argument is non-empty, so only the cached avatar changes.
                    editInfo("", "", "", "", "", json)
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    view.hideLoadingView()
                    ToastUtil.showShort(msg)
                }

            })
    }

    /**
     * Shows no loading view, and a failure only shows a toast.
     */
    fun getAllArea() {
        OperationModle.getAllArea()
            .subscribe(object :BaseSubscriber(view){
                override fun onSuccess(json: String, msg: String) {
                    // options1Items is replaced, but options2Items and options3Items are appended
                    // to, so they must be empty beforehand to stay index-aligned with it.
                    val list: ArrayList<ProvinceBean> = Gson().fromJson(json, object : TypeToken<List<ProvinceBean?>?>() {}.type)
                    view.options1Items = list
                    // Example: a province with two cities of 3 and 4 districts adds a 2-city list
                    // to options2Items and lists of sizes 3 and 4 to options3Items.
                    list.forEach {
                        val options1Items_child: MutableList<CitysBean> =
                            ArrayList<CitysBean>()
                        val options1Items_second_child: MutableList<MutableList<DistrictBean>> =
                            ArrayList<MutableList<DistrictBean>>()
                        // When a province has no cities, this range is empty, and empty lists are
                        // still added so indexes stay aligned.
                        for (a in 0..it.children.size - 1) {
                            options1Items_child.add(it.children[a])
                            val options2Items_child_child = ArrayList<DistrictBean>()
                            options2Items_child_child.addAll(it.children[a].children)
                            options1Items_second_child.add(options2Items_child_child)
                        }
                        view.options2Items.add(options1Items_child)
                        view.options3Items.add(options1Items_second_child)
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
    }

}
