/*
 * Builds six numeric wheels (year, month, day, hour, minute, second) and shows those up to the
 * mode's ordinal, so YMD shows three and YMDHMS all six. The wheel indices are the selection
 * state: selectedDate rebuilds a Calendar from them and clamp pulls it back inside the optional
 * range. Changing the year or month rebuilds the day wheel so its length fits that month. Title,
 * mode, years, range and default date are read in onCreate, so set them before the popup is shown.
 */
package com.quataro.app.miaozhi.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.callback.OnDialogTimePickerListener
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.view.WheelView
import com.lxj.xpopup.core.BottomPopupView
import java.util.Calendar
import java.util.Date

/**
 * Bottom wheel picker for a date/time. The mode decides which wheels show (year down to second);
 * the hidden fields are 0 (month/day: 1). Scrolling reports onTimeChanged, confirm reports
 * onTimeConfirm with the chosen Date (kept inside the range given by setDateRang) and dismisses.
 */
class CustomTimePickerPopup(context: Context) : BottomPopupView(context) {

    enum class Mode { Y, YM, YMD, YMDH, YMDHM, YMDHMS }

    private var title: String? = null
    private var mode = Mode.YMDHMS
    private var startYear = DEFAULT_START_YEAR
    private var endYear = DEFAULT_END_YEAR
    private var rangeStart: Calendar? = null
    private var rangeEnd: Calendar? = null
    private var defaultDate: Calendar = Calendar.getInstance()
    private var listener: OnDialogTimePickerListener? = null
    private var wheels: List<WheelView> = emptyList()

    override fun getImplLayoutId(): Int = R.layout.custom_time_picker_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_common_dialog_center)!!.text = title ?: ""
        findViewById<TextView>(R.id.tv_common_dialog_cancel)!!.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_common_dialog_yes)!!.setOnClickListener {
            listener?.onTimeConfirm(selectedDate(), it)
            dismiss()
        }
        val ids = intArrayOf(R.id.wv_time_year, R.id.wv_time_month, R.id.wv_time_day,
            R.id.wv_time_hour, R.id.wv_time_minute, R.id.wv_time_second)
        val labels = arrayOf("年", "月", "日", "时", "分", "秒")
        wheels = ids.map { findViewById<WheelView>(it)!! }
        wheels.forEachIndexed { i, wheel ->
            wheel.setCyclic(false)
            wheel.setLabel(labels[i])
            wheel.visibility = if (i <= mode.ordinal) View.VISIBLE else View.GONE
        }
        // An explicit range overrides the year range, so the year wheel covers exactly the years
        // of the bounds; endYear is raised to at least startYear so the wheel always has an entry,
        // e.g. an end bound in an earlier year than the start bound leaves a one-year wheel.
        val start = rangeStart?.get(Calendar.YEAR) ?: startYear
        val end = rangeEnd?.get(Calendar.YEAR) ?: endYear
        startYear = start
        endYear = maxOf(start, end)
        // Clamped first so a default outside the range opens the wheels on the nearest bound.
        val def = clamp(defaultDate)
        wheels[0].setAdapter(NumericWheelAdapter(startYear, endYear))
        // Wheel indices are offsets: the year index is the year minus startYear, e.g. 50 for a
        // year 50 after startYear; the month index is Calendar's zero-based month, so index 0
        // shows 1; the day index is the day minus 1.
        wheels[0].currentItem = def.get(Calendar.YEAR) - startYear
        wheels[1].setAdapter(NumericWheelAdapter(1, 12))
        wheels[1].currentItem = def.get(Calendar.MONTH)
        updateDays()
        wheels[2].currentItem = def.get(Calendar.DAY_OF_MONTH) - 1
        wheels[3].setAdapter(NumericWheelAdapter(0, 23))
        wheels[3].currentItem = def.get(Calendar.HOUR_OF_DAY)
        wheels[4].setAdapter(NumericWheelAdapter(0, 59))
        wheels[4].currentItem = def.get(Calendar.MINUTE)
        wheels[5].setAdapter(NumericWheelAdapter(0, 59))
        wheels[5].currentItem = def.get(Calendar.SECOND)
        wheels.forEachIndexed { i, wheel ->
            wheel.setOnItemSelectedListener {
                if (i <= 1) updateDays()
                listener?.onTimeChanged(selectedDate())
            }
        }
    }

    /** The day wheel follows the chosen year and month (28-31 days). */
    private fun updateDays() {
        val cal = Calendar.getInstance()
        cal.clear()
        // Day 1 of the chosen month, so getActualMaximum gives that month's length: 28 or 29 for
        // February depending on the year, 30 or 31 for the others.
        cal.set(startYear + wheels[0].currentItem, wheels[1].currentItem, 1)
        val day = wheels[2].currentItem
        wheels[2].setAdapter(NumericWheelAdapter(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        wheels[2].currentItem = day
    }

    private fun selectedDate(): Date {
        val cal = Calendar.getInstance()
        cal.clear()
        val level = mode.ordinal
        // Hidden wheels add fixed values, so in mode YM the result before clamping is the first
        // day of the chosen month at midnight.
        cal.set(
            startYear + wheels[0].currentItem,
            if (level >= 1) wheels[1].currentItem else 0,
            if (level >= 2) wheels[2].currentItem + 1 else 1,
            if (level >= 3) wheels[3].currentItem else 0,
            if (level >= 4) wheels[4].currentItem else 0,
            if (level >= 5) wheels[5].currentItem else 0
        )
        return clamp(cal).time
    }

    private fun clamp(cal: Calendar): Calendar {
        // An out-of-range value comes back as a clone of the bound, so changing the result cannot
        // move the bound; an in-range value is returned as the same object.
        rangeStart?.let { if (cal.before(it)) return it.clone() as Calendar }
        rangeEnd?.let { if (cal.after(it)) return it.clone() as Calendar }
        return cal
    }

    fun setTitle(title: String?): CustomTimePickerPopup {
        this.title = title
        return this
    }

    fun setDefaultDate(date: Calendar): CustomTimePickerPopup {
        defaultDate = date
        return this
    }

    /** 0 for either year keeps the default range 1900..2100. */
    fun setYearRange(startYear: Int, endYear: Int): CustomTimePickerPopup {
        if (startYear != 0 && endYear != 0) {
            this.startYear = startYear
            this.endYear = endYear
        }
        return this
    }

    /** Either bound may be null (unbounded on that side). */
    fun setDateRang(start: Calendar?, end: Calendar?): CustomTimePickerPopup {
        rangeStart = start
        rangeEnd = end
        return this
    }

    fun setMode(mode: Mode): CustomTimePickerPopup {
        this.mode = mode
        return this
    }

    fun setTimePickerListener(listener: OnDialogTimePickerListener): CustomTimePickerPopup {
        this.listener = listener
        return this
    }

    companion object {
        private const val DEFAULT_START_YEAR = 1900
        private const val DEFAULT_END_YEAR = 2100
    }
}
