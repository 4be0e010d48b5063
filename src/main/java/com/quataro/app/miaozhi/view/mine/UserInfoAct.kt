/*
 * Shows the user cached in UserConfig on each resume and lets each row edit one field. Sex and
 * region are picked in place and sent through presenter.editInfo, with only the changed arguments
 * filled and the rest empty. The avatar is picked with PictureSelector and its file is passed to
 * presenter.uploadFile from onActivityResult. Nickname and real-name verification open their own
 * screens. The region picker refuses to open until presenter.getAllArea, started in initViews, has
 * filled the province list.
 */
package com.quataro.app.miaozhi.view.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.OnClick
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.CitysBean
import com.quataro.app.miaozhi.entity.DistrictBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.ProvinceBean
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.CommonUtil
import com.quataro.app.miaozhi.util.GlideUtils
import com.quataro.app.miaozhi.util.ToastUtil
import java.io.File

/** 个人资料: avatar, nickname, sex, region and the real-name state of the logged-in user. */
@RequiresPresenter(UserInfoPresentter::class)
class UserInfoAct : RxBaseActivity<UserInfoPresentter>() {

    // Province, city and district picker columns, filled index-aligned by the presenter.
    var options1Items: ArrayList<ProvinceBean> = ArrayList()
    /**
     * Row i holds the cities of province i, and options3Items[i][j] the districts of city j in
     * that province; the picker callback indexes with this nesting.
     */
    val options2Items: MutableList<MutableList<CitysBean>> = ArrayList()
    val options3Items: MutableList<MutableList<MutableList<DistrictBean>>> = ArrayList()

    /**
     * Index 0 stands for stored sex "1" and index 1 for "2", so a wheel index becomes the saved
     * value by adding 1.
     */
    private val sexNames = arrayListOf("男", "女")

    override fun getLayoutId(): Int = R.layout.act_user_info

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("个人资料")
        presenter.getAllArea()
    }

    /** Shows the cached user again on every return, e.g. after the nickname or ID screens. */
    override fun onResume() {
        super.onResume()
        val user = UserConfig.getInstance().userInfo
        GlideUtils.setImage(findViewById<ImageView>(R.id.img_icon), user.avatar)
        findViewById<TextView>(R.id.tv_nickname).text = user.nickname
        findViewById<TextView>(R.id.tv_sex).text = sexName(user.sex)
        // Empty parts are dropped before joining, so a user with a province and city but no
        // district shows the two names with no trailing space.
        findViewById<TextView>(R.id.tv_region).text =
            listOf(user.provinceName, user.cityName, user.districtName).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
        // Any value other than "0" or "2", including null, is shown as verified.
        findViewById<TextView>(R.id.tv_auth).text = when (user.isChecked) {
            "0" -> "未认证"
            "2" -> "审核中"
            else -> "已认证"
        }
    }

    /** Sex is saved as "1" (男) or "2" (女); any other stored value is shown as it is. */
    private fun sexName(sex: String?): String? = when (sex) {
        "1" -> sexNames[0]
        "2" -> sexNames[1]
        else -> sex
    }

    @OnClick(R.id.lyChooseArea, R.id.ly_sex, R.id.ly_auth, R.id.userImg, R.id.ly_nickname)
    fun onClick(v: View) {
        when (v.id) {
            R.id.lyChooseArea -> showAreaPicker()
            R.id.ly_sex -> {
                // Preselects the wheel: a stored "2" starts on 女, and anything else, including an
                // unset sex, starts on 男.
                val index = if ("2" == UserConfig.getInstance().userInfo.sex) 1 else 0
                CommonUtil.showWheelPop(this, "选择性别", sexNames, index) { options1, _, _, _ ->
                    findViewById<TextView>(R.id.tv_sex).text = sexNames[options1]
                    // Only the sex argument is filled, for example index 1 becomes "2"; the label
                    // already shows the choice before the server answers.
                    presenter.editInfo("", "", "", "", (options1 + 1).toString(), "")
                }
            }
            R.id.ly_auth -> startActivity(RealNameAuthAct.newIntent(this))
            R.id.userImg -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .setCameraImageFormat("image/jpeg")
                .isCompress(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
            R.id.ly_nickname -> startActivity(EditNickNameAct.newIntent(this))
        }
    }

    /**
     * The chosen names go onto tv_region's tags before the save, because the presenter copies them
     * from there into the cached user when the server accepts the ids.
     */
    private fun showAreaPicker() {
        // Until the provinces are loaded, a tap only shows a wait message instead of opening an
        // empty picker.
        if (options1Items.isEmpty()) {
            ToastUtil.showShort("地区数据加载中，请稍后")
            return
        }
        val pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, _ ->
            val province = options1Items[options1]
            // getOrNull covers a province without cities or a city without districts; the missing
            // level then becomes an empty name and an empty id.
            val city = options2Items[options1].getOrNull(option2)
            val district = options3Items[options1].getOrNull(option2)?.getOrNull(options3)
            val tvRegion = findViewById<TextView>(R.id.tv_region)
            tvRegion.setTag(R.id.proId, province.name)
            tvRegion.setTag(R.id.cityId, city?.name ?: "")
            tvRegion.setTag(R.id.disId, district?.name ?: "")
            tvRegion.text = listOf(province.name, city?.name, district?.name).filter { !TextUtils.isEmpty(it) }.joinToString(" ")
            // Only the province, city and district ids are filled; the other arguments stay empty,
            // as in the sex edit.
            presenter.editInfo("", province.id, city?.id ?: "", district?.id ?: "", "", "")
        }
            .setTitleText("选择地区")
            .setLineSpacingMultiplier(2.0f)
            .setTitleSize(16)
            .setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
            .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))
            .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
            .setContentTextSize(14)
            .build<Any>()
        pvOptions.setPicker(options1Items, options2Items, options3Items)
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // An OK result with no selected media does nothing.
            val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
            // On API 29 the copy at androidQToPath is readable; elsewhere realPath is.
            presenter.uploadFile(File(if (Build.VERSION.SDK_INT == 29) media.androidQToPath else media.realPath))
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UserInfoAct::class.java)
        }
    }
}
