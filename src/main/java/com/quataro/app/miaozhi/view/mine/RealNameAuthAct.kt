/*
 * Collects a name, a card type picked from a server-supplied list, a card number and two uploaded
 * card images, then passes them to the presenter for submission. When the screen opens, it asks
 * the presenter for card types, and the presenter later replaces cardList with the parsed result.
 * Tapping either image area sets mClickPicFront and opens a single-image picker. The chosen file
 * arrives in onActivityResult and is handed to the presenter for upload. The presenter reads
 * mClickPicFront when the upload response arrives and stores the returned string in mFrontPath or
 * mBackPath, so that flag is state shared by both classes.
 */
package com.quataro.app.miaozhi.view.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import butterknife.OnClick

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.entity.CardTypeBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.mvp.RequiresPresenter
import com.quataro.app.miaozhi.util.ColorUtil
import com.quataro.app.miaozhi.util.KeyboardUtil
import com.quataro.app.miaozhi.util.RegexUtil
import com.quataro.app.miaozhi.util.ToastUtil
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.layout_real_name_auth.*

import java.io.File

@RequiresPresenter(RealNameAuthPresenter::class)
class RealNameAuthAct : RxBaseActivity<RealNameAuthPresenter>() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras; the caller starts it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, RealNameAuthAct::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_real_name_auth

    override fun initImmersionBar() {
        super.initImmersionBar()
        initImmersionBar(R.color.white, true)
    }

    /**
     * Starts empty and is replaced by RealNameAuthPresenter.getCardType on success, so a picker
     * opened before then has no items.
     */
    var cardList: ArrayList<CardTypeBean> = ArrayList()
    /**
     * Set just before each picker launch and read by the presenter when an upload succeeds, to
     * choose which path field and ImageView to fill.
     */
    var mClickPicFront = true

    /**
     * Stays empty until an item is confirmed in the card-type picker; submit refuses an empty
     * value.
     */
    var cardTypeId: String = ""
    /**
     * Holds the string returned by the upload call, not the local file path; empty means that side
     * has not been uploaded yet.
     */
    var mFrontPath: String = ""
    var mBackPath: String = ""

    override fun initViews(savedInstanceState: Bundle?) {
        nvSetBarTitle("实名认证")
        // When the stored user's isChecked is "2", only the submit button is hidden; the image and
        // card-type taps still work.
        if (UserConfig.getInstance().userInfo.isChecked == "2") {
            findViewById<TextView>(R.id.btnSubmit).visibility = View.GONE
        }
        // Card types are requested each time the screen is created and arrive asynchronously.
        presenter.getCardType()
    }

    @OnClick(R.id.ly_back_view, R.id.ly_front_view, R.id.tv_choose_card_type, R.id.btnSubmit)
    fun onClick(v: View) {
        when (v.id) {
            R.id.ly_back_view -> {
                KeyboardUtil.hideSoftKeyboard(this, currentFocus)
                mClickPicFront = false
                choosePic()
            }
            R.id.ly_front_view -> {
                KeyboardUtil.hideSoftKeyboard(this, currentFocus)
                mClickPicFront = true
                choosePic()
            }
            R.id.tv_choose_card_type -> {
                KeyboardUtil.hideSoftKeyboard(this, currentFocus)
                chooseCardType()
            }
            R.id.btnSubmit -> {
                KeyboardUtil.hideSoftKeyboard(this, currentFocus)
                // The checks run in order: name, card type, number, front image, back image. The
                // first failure shows its toast and returns, so only one message appears. The name
                // is not trimmed, so a name of only spaces passes the isEmpty check.
                var name = et_real_name.text.toString()
                var cardNum = et_card_num.text.toString()
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort("请输入姓名")
                    return
                }
                if (TextUtils.isEmpty(cardTypeId)) {
                    ToastUtil.showShort("请选择证件类型")
                    return
                }
                // The number is checked with RegexUtil.isIDNumber whichever card type was chosen.
                if (!RegexUtil.isIDNumber(cardNum)) {
                    ToastUtil.showShort("请输入有效的身份证格式")
                    return
                }
                if (TextUtils.isEmpty(mFrontPath)) {
                    ToastUtil.showShort("请上传身份证正面")
                    return
                }
                if (TextUtils.isEmpty(mBackPath)) {
                    ToastUtil.showShort("请上传身份证反面")
                    return
                }
                // front and back are the server-returned upload values, not local paths.
                presenter.submit(name, cardTypeId, cardNum, mFrontPath, mBackPath)
            }
        }
    }

    private fun choosePic() {
        // Single selection with a maximum of one, camera allowed, JPEG camera output and
        // compression on; the result comes back through onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)//单选
                .maxSelectNum(1)
                .isCamera(true)
                .setCameraImageFormat("image/jpeg")
                .isCompress(true) //是否压缩
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    fun chooseCardType() {
        // A new picker is built on every call. On confirm, options1 indexes cardList, and the
        // item's id and pickerViewText are stored. If cardList is empty, the label is cleared and
        // cardTypeId keeps its previous value.
        var pvOptions = OptionsPickerBuilder(this) { options1, option2, options3, v ->
            if (cardList.size > 0) {
                cardTypeId = cardList[options1].id
                tv_choose_card_type.text = cardList[options1].pickerViewText
            } else {
                tv_choose_card_type.text = ""
            }
        }
                .setTitleText("选择证件类型")
                .setTitleSize(16)
                .setOutSideCancelable(true)
                .setTitleBgColor(ColorUtil.getMyColor(this, R.color.white))
                .setDividerColor(ColorUtil.getMyColor(this, R.color.color_e5))//分割线颜色
                .setTextColorCenter(ColorUtil.getMyColor(this, R.color.color_1a))//选中项的颜色
                .setCancelColor(ColorUtil.getMyColor(this, R.color.color_999))
                .setContentTextSize(14)
                .build<CardTypeBean>()
        // The picker gets cardList as it is right now, so a list loaded later only appears the
        // next time the picker is opened.
        pvOptions.setPicker(cardList)//条件选择器 初始化
        pvOptions.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var selectList = java.util.ArrayList<LocalMedia>()
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first item is used, which matches maxSelectNum(1).
                    selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    // On API level 29 exactly, the androidQToPath value is uploaded; every other
                    // level uses realPath.
                    if(Build.VERSION.SDK_INT == 29){
                        presenter.uploadFile(File(selectList[0].androidQToPath))
                    }else{
                        presenter.uploadFile(File(selectList[0].realPath))
                    }

                }
            }
        }
    }
}
