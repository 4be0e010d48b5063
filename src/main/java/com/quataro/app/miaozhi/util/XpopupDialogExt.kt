/*
 * Top-level helpers that build one custom popup, configure it, and show it through
 * XPopup.Builder(context).asCustom(popup).show(). Each helper covers one dialog type: a system
 * alert, a wheel single-choice list, a date/time picker, a city picker, and a two-date picker. The
 * alert, list and two-date helpers put their setters inside a lambda passed to setListener, so
 * those setters run only when the popup calls that lambda. The time and city helpers chain setters
 * directly on the new popup. In every helper, the caller's callbacks are handed to the popup
 * unchanged or forwarded.
 */
package com.quataro.app.miaozhi.util

import android.content.Context
import com.quataro.app.miaozhi.callback.OnDialogCancelListener
import com.quataro.app.miaozhi.callback.OnDialogCityPickerListener
import com.quataro.app.miaozhi.callback.OnDialogConfirmListener
import com.quataro.app.miaozhi.callback.OnDialogDoubleDateConfirmListener
import com.quataro.app.miaozhi.callback.OnDialogSelectListener
import com.quataro.app.miaozhi.callback.OnDialogTimePickerListener
import com.quataro.app.miaozhi.dialog.CustomCityPickerPopup
import com.quataro.app.miaozhi.dialog.CustomDialogSlideSingleList
import com.quataro.app.miaozhi.dialog.CustomDoubleTimePickerPopup
import com.quataro.app.miaozhi.dialog.CustomSystemAlertPop
import com.quataro.app.miaozhi.dialog.CustomTimePickerPopup
import com.quataro.app.miaozhi.entity.DialogAlertNoticeInfo
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import java.util.Calendar

/**
 * 显示系统提示框
 */
fun showSystemAlertPop(
    context: Context,
    noticeInfo: DialogAlertNoticeInfo,
    onCancelListener: OnDialogCancelListener,
    onConfirmListener: OnDialogConfirmListener,
) {
    // The first argument to setListener is the setup lambda, followed by the caller's cancel and
    // confirm listeners.
    val confirmPopup = CustomSystemAlertPop(context)
    confirmPopup.setListener({
        // Null text fields become empty strings, so every setter always receives a non-null value.
        confirmPopup.setTitle(noticeInfo.title ?: "")
        confirmPopup.setSubTitle(noticeInfo.describe ?: "")
        confirmPopup.setContent(noticeInfo.content ?: "")
        // The image is set only when img_url is non-null. Otherwise the popup keeps its own
        // default.
        noticeInfo.img_url?.let { confirmPopup.setImgUrl(it) }
        confirmPopup.setLeftButton(noticeInfo.close_button ?: "")
        confirmPopup.setRightButton(noticeInfo.confirm_button ?: "")
        // A value of 0 means "not given", so the popup's default color stays. A side effect is
        // that 0 (fully transparent in ARGB) can never be applied as a color.
        if (noticeInfo.sub_title_color != 0) {
            confirmPopup.setSubTitleColor(noticeInfo.sub_title_color)
        }
        if (noticeInfo.content_bg_color != 0) {
            confirmPopup.setContentBgColor(noticeInfo.content_bg_color)
        }
    }, onCancelListener, onConfirmListener)
    // Whether back press or an outside touch dismisses the alert comes from noticeInfo, not from
    // fixed values.
    XPopup.Builder(context)
        .dismissOnBackPressed(noticeInfo.isDismissOnBackPressed)
        .dismissOnTouchOutside(noticeInfo.isDismissOnTouchOutside)
        .asCustom(confirmPopup)
        .show()
}

/**
 * 显示 单选 列表提示框
 */
fun showDialogWheelSingleList(
    context: Context,
    content: String = "我是滑动单选",
    arrList: ArrayList<String>,
    inverseText: String = "",
    onSelectListener: OnDialogSelectListener
) {
    val popup = CustomDialogSlideSingleList(context)
    // The cancel lambda is empty, so closing without a choice never reaches the caller. A
    // selection forwards its position and item as they are.
    popup.setListener({
        popup.setDataList(arrList)
        popup.setCenterText(content)
        popup.setWheelCyclic(false)
        popup.setWheelInverseText(inverseText)
        // Line spacing is set only when getWheelView() returns non-null. Otherwise the spacing is
        // skipped without an error.
        popup.getWheelView()?.lineSpacingMultiplier = 2.0f
    }, { }, { position, item ->
        onSelectListener.onSelect(position, item)
    })
    XPopup.Builder(context)
        .asCustom(popup)
        .show()

}

/**
 * 显示日期选择器
 * @param title
 * @param defDate 默认时间
 * @param startYear 开始年份
 * @param endYear 结束年份
 * @param startDateRang 可选时间区间 开始
 * @param endDateRang 可选时间区间 结束
 * @param mode 模式（日期、时间、日期加时间）
 */
fun showDialogTimePickerView(
    context: Context,
    title: String? = "请选择",
    defDate: Calendar? = null,
    startYear: Int = 0,
    endYear: Int = 0,
    startDateRang: Calendar? = null,
    endDateRang: Calendar? = null,
    mode:CustomTimePickerPopup.Mode = CustomTimePickerPopup.Mode.YMDHMS,
    listener: OnDialogTimePickerListener,
) {
    // A null defDate falls back to Calendar.getInstance(), the current time. The year bounds and
    // the range ends are passed through as given, including 0 and null.
    val popup = CustomTimePickerPopup(context)
        .setTitle(title)
        .setDefaultDate(defDate ?: Calendar.getInstance())
        .setYearRange(startYear, endYear)
        .setDateRang(startDateRang, endDateRang)
        .setMode(mode)
        .setTimePickerListener(listener)
    XPopup.Builder(context)
        .asCustom(popup)
        .show()
}

/**
 * 城市选择器(提供：省、省市、省市区）
 */
fun showDialogCityPickerView(
    context: Context,
    title: String? = "请选择",
    mode: CustomCityPickerPopup.Mode = CustomCityPickerPopup.Mode.PCA,
    curProvice: String? = "",
    curCity: String? = "",
    curArea: String? = "",
    listener: OnDialogCityPickerListener
) {
    // Province, city and area default to empty strings and are passed together as the initial
    // selection.
    val popup = CustomCityPickerPopup(context)
        .setMode(mode)
        .setTitle(title)
        .setDefData(curProvice,curCity,curArea)
        .setCityPickerListener(listener)
    XPopup.Builder(context)
        .asCustom(popup)
        .show()
}

/**
 * 显示日期选择器-双日期
 * @param title
 * @param startYear 开始年份
 * @param endYear 结束年份
 */
fun showDialogDoubleTimePickerPopup(
    context: Context,
    title: String = "相关描述",
    dialogConfirm: String = "确定",
    dialogCancel: String = "取消",
    startYear: Int = 2010,
    endYear: Int = 2050,
    firstYear: Int = 0,
    firstMonth: Int = 0,
    firstDay: Int = 0,
    secondYear: Int = 0,
    secondMonth: Int = 0,
    secondDay: Int = 0,
    listener: OnDialogDoubleDateConfirmListener,
) {
    val popup = CustomDoubleTimePickerPopup(context)
    // Inside the setup lambda, the year range and both preset dates are set before
    // initWheelDate(). This order lets the wheels be built from those values, for example years
    // 2010 to 2050 by default.
    popup.setListener({
        popup.setCenterText(title)
        popup.setCancelText(dialogCancel)
        popup.setConfirmText(dialogConfirm)
        popup.setDateRange(startYear, endYear)
        popup.setFirstRange(firstYear, firstMonth, firstDay)
        popup.setSecondRange(secondYear, secondMonth, secondDay)
        popup.initWheelDate()
    }, listener)

    // The popup is shown here. The confirm listener is attached earlier through setListener.
    XPopup.Builder(context)
        .asCustom(popup)
        .show()
}
