/*
 * Shared helpers for the app's screens: they read the installed version, show confirm dialogs,
 * bottom sheets and wheel pickers, render detail pages, and route list items to detail activities.
 * The publish path sends an item through `OperationModle`. Its release method then decides between
 * sharing, a free submission for review, or a paid one. Paid publishing and pay-to-view both reach
 * `showPayPop`, which sends the order to `createOrderByWechat`. The `callBackType` passed along
 * ("500" after publishing, "100" after pay-to-view) picks what an Alipay success does. The
 * remaining helpers fill banners, contact lines and adapter empty views, and open chat or login.
 */
package com.quataro.app.miaozhi.util

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.app.MyApp
import com.quataro.app.miaozhi.base.RxBaseActivity
import com.quataro.app.miaozhi.callback.OnDialogCancelListener
import com.quataro.app.miaozhi.callback.OnDialogConfirmListener
import com.quataro.app.miaozhi.config.UserConfig
import com.quataro.app.miaozhi.dialog.dialog.IBaseDialog
import com.quataro.app.miaozhi.dialog.dialog.IDialog
import com.quataro.app.miaozhi.entity.CompanyRecruitBean
import com.quataro.app.miaozhi.entity.DescriptionBean
import com.quataro.app.miaozhi.entity.GlideEngine
import com.quataro.app.miaozhi.entity.MenuBean
import com.quataro.app.miaozhi.entity.PayDataInfo
import com.quataro.app.miaozhi.http.BaseSubscriber
import com.quataro.app.miaozhi.http.OperationModle
import com.quataro.app.miaozhi.huanxin.ChatActivity
import com.quataro.app.miaozhi.view.adapter.BussinessDetailBanneradapter
import com.quataro.app.miaozhi.view.details.EatAndPlayDetailAct
import com.quataro.app.miaozhi.view.details.FindThingDetailAct
import com.quataro.app.miaozhi.view.details.GetJobDetailAct
import com.quataro.app.miaozhi.view.details.HousePropertyDetailAct
import com.quataro.app.miaozhi.view.details.LogisticsDetailAct
import com.quataro.app.miaozhi.view.details.RecruitmentDetailAct
import com.quataro.app.miaozhi.view.details.SingleClubDetailAct
import com.quataro.app.miaozhi.view.details.WeedServiceDetailAct
import com.quataro.app.miaozhi.view.home.LawyerServiceDetailAct
import com.quataro.app.miaozhi.view.login.LoginAct
import com.quataro.app.miaozhi.widget.roundwidget.QMUIRoundButton
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.to.aboomy.pager2banner.Banner
import com.to.aboomy.pager2banner.IndicatorView
import com.trello.rxlifecycle.components.support.RxAppCompatActivity

import org.json.JSONObject

import java.lang.reflect.Type

/**
 * Stateless singleton; every helper acts only on the views, maps and activities passed in, and on
 * `SpUtils` preferences.
 */
object CommonUtil {
    /**
     * Reads `versionName` of this app's own package; the value stays an empty string when the
     * package lookup throws `NameNotFoundException`.
     */
    @JvmStatic
    fun getVersionName(context: Context): String {
        var mVersionName = ""
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            mVersionName = pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return mVersionName
    }

    /**
     * The return type is nullable, but the body always returns a value: 0 when the package lookup
     * fails.
     */
    @JvmStatic
    fun getVersionCode(context: Context): Int? {
        var mVersionCode = 0
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            mVersionCode = pi.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return mVersionCode
    }

    /**
     * Publishes an item whose release rules come from `upBeanLevel`, while the category id for a
     * paid order comes from `menuBean`. The network call's callbacks hide the loading view. On
     * success they finish the activity for free releases, or open the pay sheet for paid ones.
     */
    fun publishInformationInfo(
        view: RxBaseActivity<*>,
        hashMap: HashMap<String, Any>,
        menuBean: MenuBean?,
        upBeanLevel: MenuBean?
    ) {
        // Only an `Int` value of 1 takes the plain resubmit branch at the bottom. A missing key,
        // or a `String` such as the "1" written below, goes through the release-method logic.
        val status: Any? = hashMap["status"]
        if (status !is Int  || status != 1) {
            val releaseMethod = upBeanLevel?.releaseMethod
            //发布方法：1：分享到群、朋友圈，2：付费，0：免费
            if (releaseMethod == null || (releaseMethod != 1)) {
                view.showLoadingView()
                // Method 0 sends status "0". Everything else sends "1", including null, 2 and
                // unknown values. For example, releaseMethod 2 gives "1" and then a pay sheet on
                // success.
                hashMap["status"] = if (releaseMethod == null || (releaseMethod != 0)) "1" else "0"
                OperationModle.publishCommoneInfo(hashMap)
                    .subscribe(object : BaseSubscriber(view) {
                        override fun onSuccess(json: String, msg: String) {
                            view.hideLoadingView()
                            LogUtil.e("===json===json=$json")
                            // After success, only methods 0 and 2 continue. Null or any other
                            // value returns here with the loading view hidden and the activity
                            // left open.
                            val releaseMethod = upBeanLevel?.releaseMethod
                            if(releaseMethod==null || (releaseMethod != 0)){
                                if(releaseMethod==null || (releaseMethod != 2)) return
                            }
                            // Free release: the toast says the item was published and awaits
                            // background review, then the screen closes.
                            if (releaseMethod == 0) {
                                ToastUtil.showShort("发布成功，后台正在审核中")
                                view.hideLoadingView()
                                view.finish()
                                return
                            }
                            // Paid release: the server's response body becomes the order's
                            // information id. `menuBean` must be non-null here, or `!!` throws
                            // inside the success callback.
                            val bean = CompanyRecruitBean()
                            bean.id = json
                            bean.categoryId = menuBean?.id!!
                            val map = HashMap<String, Any>()
                            // Starts the order map. `showPayPop` adds categoryId, informationId
                            // and payType later, when the pay button is pressed.
                            map["type"] = "0"
                            val releaseFee = upBeanLevel?.releaseFee
                            LogUtil.e("----releaseFee-----$releaseFee")
                            // With no configured fee, no pay sheet appears and the activity stays
                            // open with its loading view hidden.
                            if (releaseFee != null) {
                                // "500" makes an Alipay success finish this screen and show the
                                // review toast. The cast throws if the activity isn't an
                                // `RxAppCompatActivity`.
                                showPayPop(view as RxAppCompatActivity, map, releaseFee, bean, "500")
                            }

                        }

                        // On failure the loading view is hidden and the server message is toasted.
                        // The map keeps the status written above, so a retry sends it again.
                        override fun onFail(code: Int, msg: String?) {
                            super.onFail(code, msg)
                            view.hideLoadingView()
                            ToastUtil.showShort(msg)
                        }
                    })
            }else{
                ShareUtil.gotoShareIsNeedFinishPublice(view)
            }
        } else {
            // Resubmission with status 1: the map is sent unchanged, and success just toasts and
            // closes the screen.
            view.showLoadingView()
            OperationModle.publishCommoneInfo(hashMap)
                .subscribe(object : BaseSubscriber(view) {
                    override fun onSuccess(json: String, msg: String) {
                        view.hideLoadingView()
                        ToastUtil.showShort("操作成功")
                        view.hideLoadingView()
                        view.finish()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        view.hideLoadingView()
                        ToastUtil.showShort(msg)
                    }
                })
        }
    }

    /**
     * Same flow as the four-argument overload, but the release method, fee and category id all
     * come from `menuBean` itself.
     */
    fun publishInformationInfo(
        view: RxBaseActivity<*>,
        hashMap: HashMap<String, Any>,
        menuBean: MenuBean?,
    ) {
        val status: Any? = hashMap["status"]
        if (status !is Int  || status != 1) {
            val releaseMethod = menuBean?.releaseMethod
            //发布方法：1：分享到群、朋友圈，2：付费，0：免费
            if (releaseMethod == null || (releaseMethod != 1)) {
                view.showLoadingView()
                // Same status mapping: 0 gives "0", while null, 2 and others give "1".
                hashMap["status"] = if (releaseMethod == null || (releaseMethod != 0)) "1" else "0"
                OperationModle.publishCommoneInfo(hashMap)
                    .subscribe(object : BaseSubscriber(view) {
                        override fun onSuccess(json: String, msg: String) {
                            view.hideLoadingView()
                            LogUtil.e("===json===json=$json")
                            val releaseMethod = menuBean?.releaseMethod
                            if(releaseMethod==null || (releaseMethod != 0)){
                                if(releaseMethod==null || (releaseMethod != 2)) return
                            }
                            if (releaseMethod == 0) {
                                ToastUtil.showShort("发布成功，后台正在审核中")
                                view.hideLoadingView()
                                view.finish()
                                return
                            }
                            val bean = CompanyRecruitBean()
                            bean.id = json
                            // Throws if `menuBean` is null, although the release method read above
                            // would then also be null and return before reaching here.
                            bean.categoryId = menuBean?.id!!
                            val map = HashMap<String, Any>()
                            map["type"] = "0"
                            val releaseFee = menuBean?.releaseFee
                            LogUtil.e("----releaseFee-----$releaseFee")
                            if (releaseFee != null) {
                                showPayPop(view as RxAppCompatActivity, map, releaseFee, bean, "500")
                            }

                        }

                        override fun onFail(code: Int, msg: String?) {
                            super.onFail(code, msg)
                            view.hideLoadingView()
                            ToastUtil.showShort(msg)
                        }
                    })
            }else{
                ShareUtil.gotoShareIsNeedFinishPublice(view)
            }
        } else {
            view.showLoadingView()
            OperationModle.publishCommoneInfo(hashMap)
                .subscribe(object : BaseSubscriber(view) {
                    override fun onSuccess(json: String, msg: String) {
                        view.hideLoadingView()
                        ToastUtil.showShort("操作成功")
                        view.hideLoadingView()
                        view.finish()
                    }

                    override fun onFail(code: Int, msg: String?) {
                        super.onFail(code, msg)
                        view.hideLoadingView()
                        ToastUtil.showShort(msg)
                    }
                })
        }
    }

    /**
     * Chooses the file path to upload: a non-empty compressed path wins. On API 29 (Android 10)
     * the `androidQToPath` copy is used. Otherwise the original real path is returned.
     */
    @JvmStatic
    fun getRealPath(media: LocalMedia): String {
        return when {
            !TextUtils.isEmpty(media.compressPath) -> {
                media.compressPath
            }
            Build.VERSION.SDK_INT == 29 -> {
                media.androidQToPath
            }
            else -> {
                media.realPath
            }
        }
    }

    /**
     * 显示通用对话框
     */
    @JvmStatic
    fun showGeneralDialog(
        context: Context, title: String, msg: String, negativiText: String, positiveText: String,
        onCancelListener: OnDialogCancelListener, onConfirmListener: OnDialogConfirmListener
    ) {
        // Always uses the highlighted layout and lets the back key dismiss the dialog.
        showReal(
            context,
            title,
            msg,
            negativiText,
            positiveText,
            true,
            true,
            onCancelListener,
            onConfirmListener
        )

    }

    /**
     * Builds an XPopup confirm dialog with no animation, destroyed on dismiss and dismissed by
     * outside taps. Note that XPopup takes the confirm listener before the cancel listener. The
     * boolean after the listeners is true when the negative text is empty, which hides the cancel
     * button.
     */
    private fun showReal(
        context: Context, title: String?, msg: String?, negativiText: String?,
        positiveText: String?, isHignLight: Boolean, dismissOnBackPressed: Boolean,
        onCancelListener: OnDialogCancelListener?,
        onConfirmListener: OnDialogConfirmListener?
    ) {
        XPopup.Builder(context)
            .dismissOnBackPressed(dismissOnBackPressed) //点击返回键  是否 销毁弹窗
            .dismissOnTouchOutside(true)//点击外部 是否 销毁弹窗
            .hasNavigationBar(false)
            .isDestroyOnDismiss(true)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(title, msg, negativiText, positiveText,
                onConfirmListener, onCancelListener,
                TextUtils.isEmpty(negativiText),
                if (isHignLight) R.layout.dialog_base_meterial else R.layout.dialog_base_meterial_no_hign_light
            ).show()

    }

    /**
     * Empty or null-like content is ignored, so the clipboard keeps its previous text.
     */
    fun copyClipBoard(context: Context, content: String) {
        if (TextUtils.isEmpty(content)) return
        val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setText(content)
    }

    /**
     * Full-width sheet pinned to the bottom, with the window behind dimmed by 0.5 and closed by
     * outside taps. The lambda forwards the inflated dialog and view to the caller's listener for
     * wiring.
     */
    fun showPopWithCustomWithBottom(context: Context?, layout: Int, listener: BuildChildListener) {
        IBaseDialog.Builder(context)
            .setDialogView(layout)
            .setScreenWidthP(1f)
            .setWindowBackgroundP(0.5f)
            .setAnimStyle(0)
            .setCancelableOutSide(true)
            .setGravity(Gravity.BOTTOM)
            .setBuildChildListener { dialog, view, layoutRes ->
                listener.onBuildChildListener(dialog, view, layoutRes)
            }.show()
    }

    /**
     * Centered variant; `screenWidthPercentage` is the share of screen width, e.g. 0.8f for 80%.
     */
    fun showPopWithCustom(context: Context?, layout: Int, screenWidthPercentage: Float,
                          listener: BuildChildListener) {
        IBaseDialog.Builder(context)
            .setDialogView(layout)
            .setScreenWidthP(screenWidthPercentage)
            .setWindowBackgroundP(0.5f)
            .setAnimStyle(0)
            .setCancelableOutSide(true)
            .setGravity(Gravity.CENTER)
            .setBuildChildListener { dialog, view, layoutRes ->
                listener.onBuildChildListener(
                    dialog,
                    view,
                    layoutRes
                )
            }.show()
    }

    /**
     * Single-level wheel picker. `option1` is the preselected index into `list`. Only the first
     * level is set, so `options1` is the index the user picked.
     */
    fun showWheelPop(
        context: Context, title: String,
        list: List<Any>, option1: Int, listener: OnOptionsSelectListener
    ) {
        val pvOptions = OptionsPickerBuilder(
            context
        ) { options1, option2, options3, v ->
            listener.onOptionsSelect(options1, option2, options3, v)
        }
            .setTitleText(title)
            .setLineSpacingMultiplier(2.0f).setSelectOptions(option1) //默认选中项
            .setTitleSize(16).setOutSideCancelable(true)
            .setTitleBgColor(ColorUtil.getMyColor(context, R.color.white)) //标题背景颜色
            .setDividerColor(ColorUtil.getMyColor(context, R.color.color_e5))
            .setTextColorCenter(ColorUtil.getMyColor(context, R.color.color_1a)) //滚轮文字颜色
            .setCancelColor(ColorUtil.getMyColor(context, R.color.color_999)) //取消按钮文字颜色
            .setContentTextSize(15)
            .build<Any?>()
        pvOptions.setPicker(list) //一级选择器
        pvOptions.show()
    }

    /**
     * Simpler callback for callers that prefer a named method over `OnOptionsSelectListener`.
     */
    interface WheelPopListener {
        fun getSelectType(opt1: Int, opt2: Int, opt3: Int, v: View)
    }

    /**
     * Adapts `WheelPopListener` into the picker's listener and passes all three indices and the
     * view through unchanged.
     */
    fun showWheelPop(
        context: Context, title: String,
        list: List<Any>, option1: Int, listener: WheelPopListener
    ) {
        showWheelPop(context, title, list, option1) { options1, option2, options3, v ->
            listener.getSelectType(options1, option2, options3, v)
        }
    }

    /**
     * Wraps each URL in a `LocalMedia` so PictureSelector can preview it. `position` indexes into
     * `list` and picks the image shown first.
     */
    fun openBigPicFra(
        activity: Fragment,
        list: ArrayList<String>,
        position: Int
    ) {
        val localMediaList = ArrayList<LocalMedia>()
        for (url in list) {
            val localMedia = LocalMedia()
            localMedia.setPath(url)
            localMediaList.add(localMedia)
        }
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_QQ_style) // xml样式配置
            .isNotPreviewDownload(true) // 预览图片长按是否可以下载
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, localMediaList)
    }

    /**
     * Activity version of `openBigPicFra`; `handleDetailDescription` and `fillBanner` use it.
     */
    fun openBigPic(
        activity: AppCompatActivity,
        list: ArrayList<String>,
        position: Int
    ) {
        val localMediaList = ArrayList<LocalMedia>()
        for (url in list) {
            val localMedia = LocalMedia()
            localMedia.setPath(url)
            localMediaList.add(localMedia)
        }
        PictureSelector.create(activity)
            .themeStyle(R.style.picture_QQ_style) // xml样式配置
            .isNotPreviewDownload(true) // 预览图片长按是否可以下载
            .loadImageEngine(GlideEngine.createGlideEngine())
            .openExternalPreview(position, localMediaList)
    }


    /**
     * Rebuilds the rich description section of a detail page from JSON, appending one text row or
     * one image row per entry below the layout's existing children.
     */
    fun handleDetailDescription(
        description: String, context: AppCompatActivity,
        linearLayout: LinearLayout
    ) {
        // A reload first removes the views an earlier call added; the layout's own views, such as
        // its heading, stay.
        for (i in linearLayout.childCount - 1 downTo 0) {
            // Loops from the last child down to 0 so that removals don't shift the indexes still
            // to be visited.
            if (linearLayout.getChildAt(i).tag == "description") linearLayout.removeViewAt(i)
        }
        if (!TextUtils.isEmpty(description)) {
            // The description is a JSON array of type/value entries. Malformed JSON makes Gson
            // throw here.
            val listType: Type = object : TypeToken<List<DescriptionBean?>?>() {}.type
            val descriptionBeans: ArrayList<DescriptionBean> =
                Gson().fromJson(description, listType)
            // Any type other than exactly "text" is rendered as an image, including a null type.
            for (descriptionBean in descriptionBeans) {
                if ("text" == descriptionBean.type) {
                    val view =
                        View.inflate(context, R.layout.layout_detail_text_view, null)
                    view.findViewById<TextView>(R.id.textView)
                        .setText(descriptionBean.value)
                    view.tag = "description"
                    linearLayout.addView(view)
                } else {
                    val view =
                        View.inflate(context, R.layout.layout_detail_image_view, null)
                    // Loads the value as an image URL with a corner radius of 20.
                    GlideUtils.setCornersImage(
                        view.findViewById<ImageView>(R.id.imageView),
                        descriptionBean.value, 20
                    )
                    view.tag = "description"
                    linearLayout.addView(view)
                    // Each image opens the viewer on a list holding only its own URL, at index 0.
                    // A null value leaves that list empty.
                    val imageString = ArrayList<String>()
                    descriptionBean.value?.let { imageString.add(it) }
                    view.setOnClickListener {
                        openBigPic(
                            context,
                            imageString,
                            0
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps a menu/category id to its list-item layout. Several ids share layouts; for example, 7,
     * 8 and 9 all use the travel item. Any unlisted id, such as 1, falls back to the
     * company-recruit layout.
     */
    fun getLayout(id: Int): Int {
        LogUtil.d("+===layoutId=2131493013====id===$id")

        return when (id) {
            2 -> R.layout.frag_get_job_item
            3 -> R.layout.frag_marray_friend_item
            4 -> R.layout.frag_find_person_goods_item
            5 -> R.layout.frag_lawyer_consulting_item
            6 -> R.layout.hot_recommend_item
            7,8,9 -> R.layout.frag_travel_item
            10 -> R.layout.frag_flea_market_item
            11 -> R.layout.frag_house_keep_service_item
            12,13,15,17 -> R.layout.frag_engine_service_item
            14 -> R.layout.frag_jiazhuang_item
            16 -> R.layout.frag_house_item

            else ->  {
                R.layout.frag_company_recruit
            }

        }
    }

    /**
     * Opens the detail screen matching the category id string. An id outside the listed cases does
     * nothing.
     */
    fun gotoDetailActivity(
        activity: RxAppCompatActivity, id: String, item: CompanyRecruitBean,
        type: String?
    ) {
        // For id "2", type "1" or "2", or an item already marked `isView == "1"`, the detail opens
        // in mode 0 directly. For example, type null with isView "0" goes through the view-quota
        // check in `getViewNumById`.
        when (id) {
            "1" -> activity.startActivity(RecruitmentDetailAct.newIntent(activity, item))
            "2" -> if ("1" == type
                || "2" == type
                || "1" == item.isView
            ) {
                activity.startActivity(GetJobDetailAct.newIntent(activity, item, 0))
            } else {
                getViewNumById(activity, item)
            }
            "3" -> activity.startActivity(SingleClubDetailAct.newIntent(activity, item))
            "4" -> activity.startActivity(FindThingDetailAct.newIntent(activity, item))
            "5" -> activity.startActivity(LawyerServiceDetailAct.newIntent(activity, item))
            "6" -> activity.startActivity(LogisticsDetailAct.newIntent(activity, item))

            "7", "9", "11", "12", "13", "14", "15", "17" -> activity.startActivity(
                EatAndPlayDetailAct.newIntent(activity, item)
            )
            "8" -> activity.startActivity(WeedServiceDetailAct.newIntent(activity, item))
            "10" -> activity.startActivity(FindThingDetailAct.newIntent(activity, item))
            "16" -> activity.startActivity(HousePropertyDetailAct.newIntent(activity, item))

        }
    }


    /**
     * Asks the server how many free views remain and the price. It then offers either a free view
     * or a paid view for the job item.
     */
    private fun getViewNumById(activity: RxAppCompatActivity, item: CompanyRecruitBean ) {
        OperationModle.getViewNumById()
            .subscribe(object : BaseSubscriber(activity) {
                override fun onSuccess(json: String, msg: String) {
                    LogUtil.e("====json====$json")
                    try {
                        // Parses the `views` and `price` strings. A missing key or a non-numeric
                        // `views` throws, and the catch below drops it, so no dialog appears.
                        val jsonObject = JSONObject(json)
                        val views = jsonObject.getString("views")
                        val price = jsonObject.getString("price")

                        // No free views left: confirming opens the pay sheet with the server price
                        // and callBackType "100". An Alipay success then opens the job detail.
                        if (views.toInt() == 0) {
                            showGeneralDialog(
                                activity,
                                "提示",
                                "是否查看此信息",
                                "取消",
                                "付费查看",
                                { },
                                {
                                    val hashMap = HashMap<String, Any>();
                                    hashMap["type"] = "1"

                                    showPayPop(activity, hashMap, price, item, "100");
                                })
                        } else {
                            // Free views remain, e.g. views "3" labels the button with (3).
                            // Confirming opens the detail in mode 1, while the paid and
                            // already-viewed paths pass 0.
                            val free = "免费查看(${views})"
                            showGeneralDialog(
                                activity,
                                "提示",
                                "是否查看此信息",
                                "取消",
                                free,
                                { },
                                {
                                    activity.startActivity(
                                        GetJobDetailAct.newIntent(
                                            activity,
                                            item,
                                            1
                                        )
                                    )
                                }
                            )
                        }
                    } catch (e: Exception) {
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)

                }
            })
    }

    /**
     * Bottom pay sheet: shows the amount, wires the close icon and, on pay, completes the order
     * map and creates the order.
     */
    private fun showPayPop(
        activity: RxAppCompatActivity,
        hashMap: HashMap<String, Any>,
        price: String,
        companyRecruitBean: CompanyRecruitBean,
        callBackType: String
    ) {
        showPopWithCustomWithBottom(activity, R.layout.layout_pay_pop, object : BuildChildListener {

            override fun onBuildChildListener(dialog: IDialog?, view: View?, layoutRes: Int) {
                val qmuiPay = view?.findViewById<QMUIRoundButton>(R.id.qmui_pay)
                val tvCost = view?.findViewById<TextView>(R.id.tv_cost)
                val checkboxWeixin = view?.findViewById<RadioButton>(R.id.checkbox_weixin)
                val checkboxZhifubao = view?.findViewById<RadioButton>(R.id.checkbox_zhifubao)
                val ivClose = view?.findViewById<ImageView>(R.id.iv_close)
                ivClose?.setOnClickListener { view -> dialog?.dismiss() }
                tvCost?.setText("支付金额：" + price + "元")
                // The sheet is dismissed before the order request. payType becomes "0" only when
                // the WeChat radio exists and is checked; otherwise it is "1".
                qmuiPay?.setOnClickListener { view ->
                    dialog?.dismiss()

                    hashMap["categoryId"]=companyRecruitBean.categoryId
                    hashMap["informationId"]=companyRecruitBean.id
                    hashMap["payType"] = if (checkboxWeixin != null && checkboxWeixin.isChecked()) {
                        "0"
                    } else {
                        "1"
                    }
                    createOrderByWechat(hashMap, activity, companyRecruitBean, callBackType)
                }
            }
        })
    }

    /**
     * Creates the payment order and dispatches on `payType`: "0" goes through `WxPayTool`, and
     * anything else through `AliPayTool` using the response's order string.
     */
    fun createOrderByWechat(
        hashMap: HashMap<String, Any>,
        activity: RxAppCompatActivity,
        companyRecruitBean: CompanyRecruitBean,
        callBackType: String
    ) {
        OperationModle.createOrderByWechat(hashMap)
            .subscribe(object : BaseSubscriber(activity) {
                override fun onSuccess(json: String, msg: String) {
                    LogUtil.e("-----json----$json")
                    val payDataInfo = Gson().fromJson(json, PayDataInfo::class.java)

                    // The WeChat branch has no success callback here. Instead, `callBackType` is
                    // saved under `WX_PAY_TYPE` before paying, so the follow-up depends on code
                    // that reads that key.
                    if ("0" == hashMap.get("payType")) {
                        SpUtils.putString(activity, "WX_PAY_TYPE", callBackType)
                        WxPayTool(activity, object : WxPayTool.WxPayCallBack {
                            override fun NoPaySupported() {
                            }

                        }).pay(payDataInfo)
                    } else {
                        // Alipay success reacts to `callBackType`: "100" opens the job detail in
                        // mode 0, and "500" finishes the activity and shows the review toast.
                        // Other values and failures do nothing.
                        val orderString = payDataInfo.getOrderString()
                        AliPayTool(activity, object : AliPayTool.AliPayCallBack {
                            override fun succeedCallBack() {
                                if ("100" == callBackType) {
                                    activity.startActivity(
                                        GetJobDetailAct.newIntent(activity, companyRecruitBean, 0)
                                    )
                                } else if ("500" == callBackType) {
                                    activity.finish()
                                    ToastUtil.showShort("发布成功，后台正在审核中")
                                }
                            }

                            override fun failCallBack() {
                            }

                        }).aliPay(orderString)
                    }
                }

                override fun onFail(code: Int, msg: String?) {
                    super.onFail(code, msg)
                    ToastUtil.showShort(msg)
                }
            })
    }

    /**
     * 去聊天
     */
    fun toCommonChat(activity: RxAppCompatActivity, userName: String, nickname: String, avater: String) {
        // An empty chat username or a logged-out user gets a dialog instead; confirming it clears
        // the activity stack and opens login.
        if (TextUtils.isEmpty(userName) || !UserConfig.isLogin()) {
            showGeneralDialog(
                activity, "提示", "登录信息无效，请重新登录", "取消",
                "确定",
                OnDialogCancelListener {},
                OnDialogConfirmListener {
                    gotoLogin(activity);
                })
            return
        }
        // The peer's avatar, id and nickname go to shared preferences under fixed keys. Only
        // chatType 1 and userId go into the bundle passed to `ChatActivity`.
        val bundle = Bundle()
        bundle.putInt("chatType", 1)
        bundle.putString("userId", userName)
        SpUtils.putString(activity, "CHAT_RECEIVE_AVATER", avater)
        SpUtils.putString(activity, "CHAT_RECEIVE_USER_ID", userName)
        SpUtils.putString(activity, "CHAT_TITLE_NAME", nickname)
        ActivityForwardUtil.forwardActivity(activity, ChatActivity::class.java, bundle)
    }

    /**
     * Finishes every activity tracked by `ActivityUtil` first. `FLAG_ACTIVITY_NEW_TASK` is set
     * because Android requires it when `context` is not an activity.
     */
    fun gotoLogin(context: Context) {
        ActivityUtil.getInstance().finishAllActivity()
        val intent = Intent(context, LoginAct::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * A null item does nothing. Otherwise the display name falls back from nickname to contactName
     * to name, then to an empty string, e.g. nickname "" and contactName "Li" gives "Li".
     */
    fun toChat(
        activity: RxAppCompatActivity,
        companyRecruitBean: CompanyRecruitBean?
    ) {
        if (companyRecruitBean == null) {
            return
        }
        val nickname = if (!TextUtils.isEmpty(companyRecruitBean.nickname)) {
            companyRecruitBean.nickname
        } else if (!TextUtils.isEmpty(companyRecruitBean.contactName)) {
            companyRecruitBean.contactName
        } else if (!TextUtils.isEmpty(companyRecruitBean.name)) {
            companyRecruitBean.name
        } else {
            ""
        }
        toCommonChat(activity,companyRecruitBean.hxUsername,nickname,companyRecruitBean.avatar)
    }

    /**
     * Acts only on an empty list, replacing the adapter's content with the default empty view.
     * Non-empty data is left for the caller to set.
     */
    fun setListData(
        activity: RxAppCompatActivity,
        adapter: BaseQuickAdapter<*, *>,
        datas: List<*>
    ) {
        if (datas.isEmpty()) {
            showEmptyView(activity, adapter, "", -1)
        }
    }

    /**
     * An empty message becomes the default text (no data yet), and `imgResId` -1 selects the
     * default empty image.
     */
    fun showEmptyView(
        activity: RxAppCompatActivity,
        adapter: BaseQuickAdapter<*, *>?,
        emptyMsg: String?,
        imgResId: Int
    ) {
        val msg = if (TextUtils.isEmpty(emptyMsg)) "暂无数据" else emptyMsg
        val resId = if (imgResId == -1) R.mipmap.nodata_empty else imgResId
        setAdapterView(activity, adapter, msg, resId, 1)
    }

    /**
     * Inflates the empty view, clears the adapter's data and installs the view, so the adapter
     * shows it. `imgResId` -1000 hides the icon and restyles the text at 15sp; any other value is
     * shown as the icon.
     */
    fun setAdapterView(
        context: Context, adapter: BaseQuickAdapter<*, *>?, tip: String?,
        imgResId: Int, type: Int
    ) {
        LogUtil.e("-----------------")
        val view = View.inflate(context, R.layout.layout_empty_view, null)
        val tvNotice = view.findViewById<TextView>(R.id.tv_notice)
        tvNotice.text = tip
        if (imgResId == -1000) {
            view.findViewById<ImageView>(R.id.iv_empty_icon).setVisibility(View.GONE)
            view.findViewById<TextView>(R.id.tv_notice).setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.base_primary_text_body
                )
            )
            view.findViewById<TextView>(R.id.tv_notice).setTextSize(15f)
        } else {
            view.findViewById<ImageView>(R.id.iv_empty_icon).setVisibility(View.VISIBLE);
            view.findViewById<ImageView>(R.id.iv_empty_icon).setImageResource(imgResId)
        }
        // The adapter must be non-null, or `!!` throws after the view was already inflated.
        adapter!!.data.clear()
        if (view.getParent() != null) {
            val parent = view.getParent()
            (parent as ViewGroup).removeView(view)
        }

        LogUtil.i("tag---------adapter-----" + adapter + "===emptyView====" + view)
        adapter.setEmptyView(view);
        adapter.notifyDataSetChanged()
    }


    /**
     * Collects banner images in order: avatar first, then `img`, then `imgs`. For example, avatar
     * "a", img [b] and imgs null give [a, b]. An empty result hides the banner, but the adapter is
     * still attached.
     */
    fun fillBanner(
        context: AppCompatActivity, viewPager: Banner?, avatar: String?,
        img: ArrayList<String>?, imgs: ArrayList<String>?
    ) {
        val imageUrl= ArrayList<String>()
        if (!TextUtils.isEmpty(avatar)) {
            avatar?.let { imageUrl.add(it) }
        }
        if(img!=null && !img.isEmpty()){
            imageUrl.addAll(img)
        }
        if(imgs!=null && !imgs.isEmpty()){
            imageUrl.addAll(imgs)
        }
        if (imageUrl.isNotEmpty()) {
            viewPager?.visibility = View.VISIBLE
        } else {
            viewPager?.visibility = View.GONE
        }
        val adapter = BussinessDetailBanneradapter()

        viewPager?.let {
            it.adapter = adapter;
            val indicatorView = IndicatorView(context)
                .setIndicatorColor(ContextCompat.getColor(context, R.color.half_white))
                .setIndicatorSelectorColor(ContextCompat.getColor(context, R.color.white))
            viewPager.setIndicator(indicatorView)?.setAdapter(adapter)
        }


        adapter.setList(imageUrl)

        // The tapped page is taken from the banner's `currentPager`, and the full collected list
        // opens in the viewer at that index.
        adapter.setOnItemClickListener { _, _, _ ->
            val currentPager: Int? = viewPager?.currentPager
            if (currentPager != null) {
                adapter.data.get(currentPager)?.let { openBigPic(context, imageUrl, currentPager) }
            };
        }
    }

    /**
     * Builds "name  number", where `phone` overrides `contactNum` when both are set. For example,
     * name "Wu", contactNum "1" and phone "2" give "Wu  2". The icon dials that number.
     */
    fun fillBaseContact(
        context:Context, contactName: String, contactNum: String, phone: String, textView: TextView,
        imageView: ImageView
    ) {
        val sb = StringBuilder()
        if (!TextUtils.isEmpty(contactName)) {
            sb.append(contactName).append("  ")
        }
        var mobile = ""
        if (!TextUtils.isEmpty(contactNum)) {
            mobile = contactNum
        }
        if (!TextUtils.isEmpty(phone)) {
            mobile = phone
        }
        if (!TextUtils.isEmpty(mobile)) {
            sb.append(mobile)
        }
        textView.text = sb.toString()
        imageView.setOnClickListener {
            CallMobileUtils.callBroad(context,mobile)
        }
    }

    /**
     * Loads the home menu with argument 1 and delivers the parsed list to `listener`. The
     * subscriber is bound to the application context. On error only the base handling runs, and
     * `listener` is never called.
     */
    fun getMenu(listener: MenuListListener){
        OperationModle.homeMenuData(1)
            .subscribe(object : BaseSubscriber(MyApp.mContext) {
                override fun onSuccess(json: String, msg: String) {
                    //更新菜单数据
                    val listType: Type = object : TypeToken<List<MenuBean?>?>() {}.type
                    val menuBeans: ArrayList<MenuBean> = Gson().fromJson(json, listType)
                    listener.getMenuList(menuBeans)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }
            })
    }

    /**
     * Callback through which the custom dialog helpers hand over the inflated view so the caller
     * can find and wire its children.
     */
    interface BuildChildListener{
        fun onBuildChildListener(dialog: IDialog?, view: View?, layoutRes: Int)
    }

    /**
     * Receives the parsed menu list from `getMenu`; it is called only on success.
     */
    interface MenuListListener{
        fun getMenuList(menus:ArrayList<MenuBean>);
    }
}
