/*
 * Shows a bottom popup with two year-month-day wheel groups, a first and a second date, and hands
 * both picks to a confirm listener as "year-month-day" strings. onCreate looks up the views and
 * sets labels and click handlers, then calls onViewInit so the caller can set bounds and starting
 * dates and then call initWheelDate. initWheelDate runs setSolar once per side. setSolar fills the
 * three adapters within the shared start and end bounds and attaches listeners that rebuild the
 * month and day lists when a higher wheel moves. Both sides share the bound fields, and each side
 * has its own current-year field, written by the year listener and read by the month listener and
 * by getFirstTime or getSecondTime.
 */
package com.quataro.app.miaozhi.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.quataro.app.miaozhi.R
import com.quataro.app.miaozhi.callback.OnDialogCreateFinish
import com.quataro.app.miaozhi.callback.OnDialogDoubleDateConfirmListener
import com.quataro.app.miaozhi.callback.OnDialogISelectTimeCallback
import com.bigkoo.pickerview.adapter.NumericWheelAdapter
import com.contrarywind.view.WheelView
import com.lxj.xpopup.core.BottomPopupView
import java.util.Calendar

/**
 * 自定义底部View
 */
class CustomDoubleTimePickerPopup(context: Context) : BottomPopupView(context) {

    /**
     * Header texts stay null until onCreate runs, so the text setters only take effect after that.
     */
    private var tvCancel: TextView? = null
    private var tvTitle: TextView? = null
    private var tvConfirm: TextView? = null

    /**
     * The first group holds the left date and the second group the right. All six stay null before
     * onCreate, and every use goes through safe calls. The exception is getCurrentItem followed by
     * !!, which throws if that wheel was never found.
     */
    private var wheelFirstYear: WheelView? = null
    private var wheelFirstMonth: WheelView? = null
    private var wheelFirstDay: WheelView? = null
    private var wheelSecondYear: WheelView? = null
    private var wheelSecondMonth: WheelView? = null
    private var wheelSecondDay: WheelView? = null
    /**
     * Default bounds, 1900-1-1 to 2100-12-31, used until setDateRange or setRangDate replace them.
     */
    private val DEFAULT_START_YEAR = 1900
    private val DEFAULT_END_YEAR = 2100
    private val DEFAULT_START_MONTH = 1
    private val DEFAULT_END_MONTH = 12
    private val DEFAULT_START_DAY = 1
    private val DEFAULT_END_DAY = 31
    /**
     * Range shared by both sides: years are full years, months run 1 to 12, and days are
     * day-of-month numbers. setSolar and setReDay turn them into adapter ranges and wheel indices.
     */
    private var startYear = DEFAULT_START_YEAR
    private var endYear = DEFAULT_END_YEAR
    private var startMonth = DEFAULT_START_MONTH
    private var endMonth = DEFAULT_END_MONTH
    private var startDay = DEFAULT_START_DAY
    private var endDay = DEFAULT_END_DAY
    /**
     * Starting date of each side. The month fields hold a 0-based month, as Calendar.MONTH does,
     * while the year and day fields hold real numbers. After initWheelDate each year field follows
     * its year wheel and is compared with startYear to decide how wheel indices map to dates.
     */
    private var mFirstCurrentYear = 0
    private var mFirstCurrentMonth = 0
    private var mFirstCurrentDay = 0
    private var mSecondCurrentYear = 0
    private var mSecondCurrentMonth = 0
    private var mSecondCurrentDay = 0
    /**
     * Notified after every year, month or day selection on either side whenever it is non-null.
     */
    private var mSelectChangeCallback: OnDialogISelectTimeCallback? = null

    /**
     * setListener sets both together. Each use checks isInitialized, so without them the popup
     * still works but reports nothing.
     */
    private lateinit var onDialogCreateFinish: OnDialogCreateFinish
    private lateinit var onDialogConfirmListener: OnDialogDoubleDateConfirmListener
    /**
     * Applied to all three wheels of each side in setSolar.
     */
    private var gravity = Gravity.CENTER //内容显示位置
    private var textSize = 15f //字体大小

    /**
     * The ids looked up in onCreate come from this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.common_popup_double_time_picker
    }

    /**
     * Runs once the layout is inflated. Wheel contents are not set here, so initWheelDate must be
     * called, from onViewInit or later, after the range is set.
     */
    override fun onCreate() {
        super.onCreate()

        // findViewById returns null for an id the layout lacks, and the later safe calls on that
        // field then do nothing.
        tvCancel = findViewById<TextView>(R.id.tv_common_dialog_cancel)
        tvTitle = findViewById<TextView>(R.id.tv_common_dialog_center)
        tvConfirm= findViewById<TextView>(R.id.tv_common_dialog_yes)
        wheelFirstYear = findViewById<WheelView>(R.id.common_first_year)
        wheelFirstMonth = findViewById<WheelView>(R.id.common_first_month)
        wheelFirstDay = findViewById<WheelView>(R.id.common_first_day)
        wheelSecondYear = findViewById<WheelView>(R.id.common_second_year)
        wheelSecondMonth = findViewById<WheelView>(R.id.common_second_month)
        wheelSecondDay = findViewById<WheelView>(R.id.common_second_day)

        // Label text drawn by each wheel next to its values.
        wheelFirstYear?.setLabel("年")
        wheelFirstMonth?.setLabel("月")
        wheelFirstDay?.setLabel("日")
        wheelSecondYear?.setLabel("年")
        wheelSecondMonth?.setLabel("月")
        wheelSecondDay?.setLabel("日")

        //关闭循环滚动
        wheelFirstYear?.setCyclic(false)
        wheelFirstMonth?.setCyclic(false)
        wheelFirstDay?.setCyclic(false)
        wheelSecondYear?.setCyclic(false)
        wheelSecondMonth?.setCyclic(false)
        wheelSecondDay?.setCyclic(false)

        onBindViewClick()

        // onViewInit runs last, after every view is found, so the callback can set texts and
        // ranges and call initWheelDate on live views.
        if (::onDialogCreateFinish.isInitialized) {
            onDialogCreateFinish.onViewInit()
        }
    }

    /**
     * Both sides use the same bounds but each starts at its own date. Calling this again rebuilds
     * all adapters and replaces the listeners, so call it again after changing the range.
     */
    fun initWheelDate() {
        setSolar(wheelFirstYear, wheelFirstMonth, wheelFirstDay,
            mFirstCurrentYear, mFirstCurrentMonth, mFirstCurrentDay, true)
        setSolar(wheelSecondYear, wheelSecondMonth, wheelSecondDay,
            mSecondCurrentYear, mSecondCurrentMonth, mSecondCurrentDay, false)
    }

    private fun onBindViewClick() {
        tvCancel?.setOnClickListener {
            // Cancel closes the popup without calling the confirm listener.
            dialog?.dismiss()
        }

        tvConfirm?.setOnClickListener {
            // Both dates are read from the wheels first, then passed to the listener, and only
            // then does the popup close.
            val firstTime = getFirstTime()
            val secondTime = getSecondTime()
            if (::onDialogConfirmListener.isInitialized) {
                onDialogConfirmListener.onConfirm(firstTime, secondTime)
            }
            dialog?.dismiss()
        }
    }

    //设置生命周期回调操作
    fun setListener(
        onDialogCreateFinish: OnDialogCreateFinish,
        onDialogConfirmListener: OnDialogDoubleDateConfirmListener
    ) {
        // Must be called before the popup is created for onViewInit to fire, because onCreate
        // checks the field only once.
        this.onDialogCreateFinish = onDialogCreateFinish
        this.onDialogConfirmListener = onDialogConfirmListener
    }

    //设置取消按钮文本
    fun setCancelText(content: String) {
        // Only works after onCreate; before that the view is null and the call does nothing.
        tvCancel?.text = content
    }

    //设置完成按钮文本
    fun setConfirmText(content: String) {
        tvConfirm?.text = content
    }

    //设置中间文本
    fun setCenterText(content: String) {
        tvTitle?.text = content
    }

    //设置字体大小
    fun setDateTextSize(size: Float) {
        // Only setSolar reads this, so it must be set before initWheelDate to take effect.
        this.textSize = size
    }

    /**
     * 设置年份的显示范围及初始日期
     * 对应数组中的下标，比如5月 则 inverseMonth 为4
     */
    fun setDateRange(
        startYear: Int, endYear: Int,
        inverseYear: Int = 0, inverseMonth: Int = 0, inverseDay: Int = 0,
    ) {
        // Only the year bounds change here; month and day bounds keep their defaults or the values
        // from setRangDate.
        this.startYear = startYear
        this.endYear = endYear

        // A zero argument falls back to today's field. The month fallback is Calendar.MONTH, which
        // is 0-based like the month setSolar expects. Both sides get the same start date. Example:
        // setDateRange(2000, 2030, 2024, 4, 0) starts both sides at 2024, month index 4 (May), and
        // today's day.
        mFirstCurrentYear = inverseYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
        mFirstCurrentMonth = inverseMonth.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.MONTH)
        mFirstCurrentDay = inverseDay.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        mSecondCurrentYear = inverseYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
        mSecondCurrentMonth = inverseMonth.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.MONTH)
        mSecondCurrentDay = inverseDay.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 设置左边日期滚轮起始时间
     */
    fun setFirstRange(inverseYear: Int = 0, inverseMonth: Int = 0, inverseDay: Int = 0) {
        // Same zero fallback as setDateRange, for the left side only; call before initWheelDate.
        mFirstCurrentYear = inverseYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
        mFirstCurrentMonth = inverseMonth.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.MONTH)
        mFirstCurrentDay = inverseDay.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 设置右边日期滚轮起始时间
     */
    fun setSecondRange(inverseYear: Int = 0, inverseMonth: Int = 0, inverseDay: Int = 0) {
        // Same zero fallback, for the right side only; call before initWheelDate.
        mSecondCurrentYear = inverseYear.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.YEAR)
        mSecondCurrentMonth = inverseMonth.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.MONTH)
        mSecondCurrentDay = inverseDay.takeIf { it != 0 } ?: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }

    /**
     * 设置范围date
     */
    fun setRangDate(startDate: Calendar?, endDate: Calendar?) {
        // Only an end date: it is adopted only if it falls strictly after the current start,
        // comparing year, then month, then day; otherwise it is ignored. Only a start date: it is
        // adopted only if strictly before the current end. Both dates: all six bounds are taken as
        // given. Both null: nothing changes. Months are stored 1-based by adding 1 to
        // Calendar.MONTH.
        if ((startDate == null) && (endDate != null)) {
            val year = endDate[Calendar.YEAR]
            val month = endDate[Calendar.MONTH] + 1
            val day = endDate[Calendar.DAY_OF_MONTH]
            // Example: with the default start 1900-1-1, an end of 2030-06-15 (Calendar.MONTH 5) is
            // stored as 2030, 6, 15.
            if (year > startYear) {
                endYear = year
                endMonth = month
                endDay = day
            } else if (year == startYear) {
                if (month > startMonth) {
                    endYear = year
                    endMonth = month
                    endDay = day
                } else if (month == startMonth) {
                    if (day > startDay) {
                        endYear = year
                        endMonth = month
                        endDay = day
                    }
                }
            }
        } else if ((startDate != null) && (endDate == null)) {
            val year = startDate[Calendar.YEAR]
            val month = startDate[Calendar.MONTH] + 1
            val day = startDate[Calendar.DAY_OF_MONTH]
            if (year < endYear) {
                startMonth = month
                startDay = day
                startYear = year
            } else if (year == endYear) {
                if (month < endMonth) {
                    startMonth = month
                    startDay = day
                    startYear = year
                } else if (month == endMonth) {
                    if (day < endDay) {
                        startMonth = month
                        startDay = day
                        startYear = year
                    }
                }
            }
        } else if ((startDate != null) &&  (endDate != null)) {
            // Both dates replace all six bounds at once, with no comparison between them.
            startYear = startDate[Calendar.YEAR]
            endYear = endDate[Calendar.YEAR]
            startMonth = startDate[Calendar.MONTH] + 1
            endMonth = endDate[Calendar.MONTH] + 1
            startDay = startDate[Calendar.DAY_OF_MONTH]
            endDay = endDate[Calendar.DAY_OF_MONTH]
        }
    }

    /**
     * 设置公历
     */
    private fun setSolar(
        wheelYear: WheelView?,
        wheelMonth: WheelView?,
        wheelDay: WheelView?,
        year: Int, month: Int, day: Int, isFirst: Boolean,
    ) {
        // Month numbers with 31 and 30 days, kept as strings and matched against (month +
        // 1).toString(); any other month is treated as February.
        val list_big: List<String> = listOf("1", "3", "5", "7", "8", "10", "12")
        val list_little: List<String> = listOf("4", "6", "9", "11")
        //当前公历的年
        if (isFirst) mFirstCurrentYear = year else mSecondCurrentYear = year

        // The year wheel index is year minus startYear; for example, startYear 2000 and year 2024
        // give index 24.
        wheelYear?.setAdapter(NumericWheelAdapter(startYear, endYear))// 设置"年"的显示数据
        wheelYear?.setCurrentItem(year - startYear) // 初始化时显示的数据
        wheelYear?.setGravity(gravity)// 设置选择中的显示样式
        // 月
        if (startYear == endYear) {
            //起始日期年份相同
            wheelMonth?.setAdapter(NumericWheelAdapter(startMonth, endMonth))
            // This month list starts at startMonth, so the index is the 1-based month minus
            // startMonth; startMonth 3 and month 4 (May) give index 2.
            wheelMonth?.setCurrentItem(month + 1 - startMonth)
        } else if (year == startYear) {
            //起始日期的年
            wheelMonth?.setAdapter(NumericWheelAdapter(startMonth, 12))
            wheelMonth?.setCurrentItem(month + 1 - startMonth)
        } else if (year == endYear) {
            //终止日期的年
            wheelMonth?.setAdapter(NumericWheelAdapter(1, endMonth))
            // In the end year the list starts at January, so the 0-based month is used as the
            // index directly.
            wheelMonth?.setCurrentItem(month)
        } else {
            //当前的年在起始和终止日期之间
            wheelMonth?.setAdapter(NumericWheelAdapter(1, 12))
            wheelMonth?.setCurrentItem(month)
        }
        wheelMonth?.setGravity(gravity)
        // 日
        val isLeapYear: Boolean = ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
        // The day list starts at startDay in the first month of the range and ends at endDay,
        // clipped to the month length, in the last month. Any other month gets the full month.
        if (year == startYear && month + 1 == startMonth) {
            //起始日期所在年与月
            if (list_big.contains((month + 1).toString())) {
                wheelDay?.setAdapter(NumericWheelAdapter(startDay, 31))
            } else if (list_little.contains((month + 1).toString())) {
                wheelDay?.setAdapter(NumericWheelAdapter(startDay, 30))
            } else {
                wheelDay?.setAdapter(NumericWheelAdapter(startDay,
                    if (isLeapYear) 29 else 28))
            }
            // The index is day minus startDay; for example, startDay 10 and day 15 give index 5.
            wheelDay?.setCurrentItem(day - startDay)
        } else if (year == endYear && month + 1 == endMonth) {
            //终止日期所在年与月
            if (list_big.contains((month + 1).toString())) {
                // Clipping writes back into endDay itself, so later rebuilds use the clipped
                // value; an endDay of 31 in April becomes 30.
                if (endDay > 31) endDay = 31
                wheelDay?.setAdapter(NumericWheelAdapter(1, endDay))
            } else if (list_little.contains((month + 1).toString())) {
                if (endDay > 30) endDay = 30
                wheelDay?.setAdapter(NumericWheelAdapter(1, endDay))
            } else {
                if (isLeapYear) {
                    if (endDay > 29) endDay = 29
                    wheelDay?.setAdapter(NumericWheelAdapter(1, endDay))
                } else {
                    if (endDay > 28) endDay = 28
                    wheelDay?.setAdapter(NumericWheelAdapter(1, endDay))
                }
            }
            // This day list starts at 1, so the index is day minus 1.
            wheelDay?.setCurrentItem(day - 1)
        } else {
            //中间年月
            if (list_big.contains((month + 1).toString())) {
                wheelDay?.setAdapter(NumericWheelAdapter(1, 31))
            } else if (list_little.contains((month + 1).toString())) {
                wheelDay?.setAdapter(NumericWheelAdapter(1, 30))
            } else {
                wheelDay?.setAdapter(NumericWheelAdapter(1,
                    if (isLeapYear) 29 else 28))
            }
            wheelDay?.setCurrentItem(day - 1)
        }
        wheelDay?.setGravity(gravity)
        // 添加"年"监听
        wheelYear?.setOnItemSelectedListener { index ->
            val year_num = index + startYear
            //当前选中的年赋值
            if (isFirst) mFirstCurrentYear = year_num else mSecondCurrentYear = year_num
            // 判断大小月及是否闰年,用来确定"日"的数据
            var month = wheelMonth?.getCurrentItem()!!
            // On a year change, this side's year field is updated first and the month list is
            // rebuilt for the new year's bounds. The old month index is then clamped to the last
            // item, and the day list is rebuilt through setReDay, using startDay or endDay when
            // the month is a bound month.
            if (startYear == endYear) {
                //重新设置月份
                wheelMonth?.setAdapter(NumericWheelAdapter(startMonth, endMonth))
                // Example: index 8 and a list of only 6 months leave the index at 5, the last
                // month offered.
                if (month > wheelMonth?.getAdapter()?.getItemsCount()!! - 1) {
                    //防止日期超出范围
                    month = wheelMonth?.getAdapter()?.getItemsCount()!! - 1
                    wheelMonth?.setCurrentItem(month)
                }
                // Turns the index back into a month number: index 2 with startMonth 3 is month 5.
                val month_num = month + startMonth
                if (month_num == startMonth) {
                    setReDay(wheelDay, year_num, month_num, startDay, 31, list_big, list_little)
                } else if (month_num == endMonth) {
                    setReDay(wheelDay, year_num, month_num, 1, endDay, list_big, list_little)
                } else {
                    setReDay(wheelDay, year_num, month_num, 1, 31, list_big, list_little)
                }
            } else if (year_num == startYear) {
                //重新设置月份
                wheelMonth?.setAdapter(NumericWheelAdapter(startMonth, 12))
                // Clamp to the new list, as in the branch above.
                if (month > wheelMonth?.getAdapter()?.getItemsCount()!! - 1) {
                    //防止日期超出范围
                    month = wheelMonth?.getAdapter()?.getItemsCount()!! - 1
                    wheelMonth?.setCurrentItem(month)
                }
                // The start-year list is offset by startMonth, so index 0 is startMonth, whose
                // days begin at startDay.
                val month_num = month + startMonth
                if (month_num == startMonth) {
                    setReDay(wheelDay, year_num, month_num, startDay, 31, list_big, list_little)
                } else {
                    setReDay(wheelDay, year_num, month_num, 1, 31, list_big, list_little)
                }
            } else if (year_num == endYear) {
                //重新设置月份
                wheelMonth?.setAdapter(NumericWheelAdapter(1, endMonth))
                // Clamp to the end-year list, which has endMonth items.
                if (month > wheelMonth?.getAdapter()?.getItemsCount()!! - 1) {
                    //防止日期超出范围
                    month = wheelMonth?.getAdapter()?.getItemsCount()!! - 1
                    wheelMonth?.setCurrentItem(month)
                }
                // The end-year list starts at 1, so the month number is the index plus 1.
                val month_num = month + 1
                if (month_num == endMonth) {
                    setReDay(wheelDay, year_num, month_num, 1, endDay, list_big, list_little)
                } else {
                    setReDay(wheelDay, year_num, month_num, 1, 31, list_big, list_little)
                }
            } else {
                //重新设置月份
                wheelMonth?.setAdapter(NumericWheelAdapter(1, 12))
                // The month index is kept unchanged and read as index plus 1, with a full day
                // range clipped by setReDay.
                setReDay(wheelDay, year_num, wheelMonth?.currentItem!! + 1, 1, 31, list_big, list_little)
            }
            // Runs after the adapters are rebuilt, so a listener sees the new lists.
            mSelectChangeCallback?.onTimeSelectChanged()
        }
        // 添加"月"监听
        wheelMonth?.setOnItemSelectedListener { month ->
            var month_num = month + 1
            // The year comes from the field kept by the year listener and by setSolar, not from
            // the year wheel, so that field must be current before a month change.
            val year_num = if (isFirst) mFirstCurrentYear else mSecondCurrentYear
            //当前年
            if (year_num == startYear) {
                //重新设置日
                month_num = month_num + startMonth - 1
                // In the start year the index is offset by startMonth: index 0 with startMonth 3
                // gives month 3, whose days begin at startDay.
                if (month_num == startMonth) {
                    setReDay(wheelDay, year_num, month_num, startDay, 31, list_big, list_little)
                } else if (year_num == endYear && month_num == endMonth) {
                    setReDay(wheelDay, year_num, month_num, 1, endDay, list_big, list_little)
                } else {
                    setReDay(wheelDay, year_num, month_num, 1, 31, list_big, list_little)
                }
            } else if (year_num == endYear) {
                // In the end year, month_num is the index plus 1, the same value passed from
                // currentItem below.
                if (month_num == endMonth) {
                    setReDay(wheelDay, year_num, wheelMonth?.currentItem!! + 1, 1, endDay, list_big, list_little)
                } else {
                    setReDay(wheelDay, year_num, wheelMonth?.currentItem!! + 1, 1, 31, list_big, list_little)
                }
            } else {
                // Years strictly between the bounds offer the whole month.
                setReDay(wheelDay, year_num, month_num, 1, 31, list_big, list_little)
            }
            mSelectChangeCallback?.onTimeSelectChanged()
        }
        // 添加"日"监听
        setChangedListener(wheelDay)

        // Text size and a line spacing of 1.8 are applied on every setSolar call, so an earlier
        // setLineSpacingMultiplier call is overwritten.
        setContentTextSize(wheelYear, wheelMonth, wheelDay)
        setLineSpacingMultiplier(1.8f)
    }

    //重新设置天数
    private fun setReDay(
        wheelDay: WheelView?, year_num: Int, monthNum: Int,
        startD: Int, endD: Int,
        list_big: List<String>, list_little: List<String>,
    ) {
        // The old day index is kept, not the day number, and is then clamped to the new list's
        // last item.
        var day = wheelDay?.getCurrentItem()!!
        var endD = endD
        // endD is clipped to the month length while startD is passed through unchanged, so callers
        // pass startDay only for the first month of the range.
        if (list_big.contains(monthNum.toString())) {
            if (endD > 31) endD = 31
            wheelDay?.setAdapter(NumericWheelAdapter(startD, endD))
        } else if (list_little.contains(monthNum.toString())) {
            if (endD > 30) endD = 30
            wheelDay?.setAdapter(NumericWheelAdapter(startD, endD))
        } else {
            if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                if (endD > 29) endD = 29
                wheelDay?.setAdapter(NumericWheelAdapter(startD, endD))
            } else {
                if (endD > 28) endD = 28
                wheelDay?.setAdapter(NumericWheelAdapter(startD, endD))
            }
        }

        // Example: index 30 (day 31) and a switch to February 2023 leave 28 items, so the index
        // becomes 27, day 28.
        if (day > wheelDay?.getAdapter()?.getItemsCount()!! - 1) {
            day = wheelDay?.getAdapter()?.getItemsCount()!! - 1
            wheelDay?.setCurrentItem(day)
        }
    }


    //获取左点击时间数据
    fun getFirstTime(): String? {
        // Builds "year-month-day" with no zero padding, for example "2024-5-9"; the year is the
        // index plus startYear.
        val time: StringBuilder = StringBuilder()
        // The offsets follow setSolar. In the start year the month list begins at startMonth, and
        // its first month's day list begins at startDay; everywhere else both lists begin at 1.
        if (mFirstCurrentYear == startYear) {
            if (wheelFirstMonth?.getCurrentItem()!! + startMonth == startMonth) {
                time.append(wheelFirstYear?.getCurrentItem()!! + startYear)
                time.append("-")
                time.append(wheelFirstMonth?.getCurrentItem()!! + startMonth)
                time.append("-")
                // Example: startYear 2020, startMonth 3 and startDay 10 with indices 0, 0 and 5
                // give "2020-3-15".
                time.append(wheelFirstDay?.getCurrentItem()!! + startDay)
            } else {
                time.append(wheelFirstYear?.getCurrentItem()!! + startYear)
                time.append("-")
                time.append(wheelFirstMonth?.getCurrentItem()!! + startMonth)
                time.append("-")
                time.append(wheelFirstDay?.getCurrentItem()!! + 1)
            }
        } else {
            // Example outside the start year: with startYear 2020, indices 4, 0 and 8 give
            // "2024-1-9".
            time.append(wheelFirstYear?.getCurrentItem()!! + startYear)
            time.append("-")
            time.append(wheelFirstMonth?.getCurrentItem()!! + 1)
            time.append("-")
            time.append(wheelFirstDay?.getCurrentItem()!! + 1)
        }
        return time.toString()
    }

    //获取右点击时间数据
    fun getSecondTime(): String? {
        // Uses the same mapping as getFirstTime, applied to the second group and
        // mSecondCurrentYear.
        val time: StringBuilder = StringBuilder()
        if (mSecondCurrentYear == startYear) {
            if (wheelSecondMonth?.getCurrentItem()!! + startMonth == startMonth) {
                time.append(wheelSecondYear?.getCurrentItem()!! + startYear)
                time.append("-")
                time.append(wheelSecondMonth?.getCurrentItem()!! + startMonth)
                time.append("-")
                time.append(wheelSecondDay?.getCurrentItem()!! + startDay)
            } else {
                time.append(wheelSecondYear?.getCurrentItem()!! + startYear)
                time.append("-")
                time.append(wheelSecondMonth?.getCurrentItem()!! + startMonth)
                time.append("-")
                time.append(wheelSecondDay?.getCurrentItem()!! + 1)
            }
        } else {
            time.append(wheelSecondYear?.getCurrentItem()!! + startYear)
            time.append("-")
            time.append(wheelSecondMonth?.getCurrentItem()!! + 1)
            time.append("-")
            time.append(wheelSecondDay?.getCurrentItem()!! + 1)
        }
        return time.toString()
    }

    /**
     * A day change needs no rebuild, only the notification.
     */
    private fun setChangedListener(wheelView: WheelView?) {
        wheelView?.setOnItemSelectedListener {
            mSelectChangeCallback?.onTimeSelectChanged()
        }
    }

    /**
     * 设置间距倍数
     */
    fun setLineSpacingMultiplier(lineSpacingMultiplier: Float) {
        // setSolar calls this with 1.8, so a different value only lasts if it is set after
        // initWheelDate.
        wheelFirstYear?.setLineSpacingMultiplier(lineSpacingMultiplier)
        wheelFirstMonth?.setLineSpacingMultiplier(lineSpacingMultiplier)
        wheelFirstDay?.setLineSpacingMultiplier(lineSpacingMultiplier)
        wheelSecondYear?.setLineSpacingMultiplier(lineSpacingMultiplier)
        wheelSecondMonth?.setLineSpacingMultiplier(lineSpacingMultiplier)
        wheelSecondDay?.setLineSpacingMultiplier(lineSpacingMultiplier)
    }

    /**
     * 设置分割线的颜色
     */
    fun setDividerColor(dividerColor: Int) {
        // Applied to all six wheels; call after onCreate, when they exist.
        wheelFirstYear?.setDividerColor(dividerColor)
        wheelFirstMonth?.setDividerColor(dividerColor)
        wheelFirstDay?.setDividerColor(dividerColor)
        wheelSecondYear?.setDividerColor(dividerColor)
        wheelSecondMonth?.setDividerColor(dividerColor)
        wheelSecondDay?.setDividerColor(dividerColor)
    }

    /**
     * 设置分割线的类型
     */
    fun setDividerType(dividerType: WheelView.DividerType) {
        wheelFirstYear?.setDividerType(dividerType)
        wheelFirstMonth?.setDividerType(dividerType)
        wheelFirstDay?.setDividerType(dividerType)

        wheelSecondYear?.setDividerType(dividerType)
        wheelSecondMonth?.setDividerType(dividerType)
        wheelSecondDay?.setDividerType(dividerType)
    }

    /**
     * 设置选中项的颜色
     */
    fun setTextColorCenter(textColorCenter: Int) {
        wheelFirstYear?.setTextColorCenter(textColorCenter)
        wheelFirstMonth?.setTextColorCenter(textColorCenter)
        wheelFirstDay?.setTextColorCenter(textColorCenter)

        wheelSecondYear?.setTextColorCenter(textColorCenter)
        wheelSecondMonth?.setTextColorCenter(textColorCenter)
        wheelSecondDay?.setTextColorCenter(textColorCenter)
    }

    /**
     * 设置没有被选中项的颜色
     */
    fun setTextColorOut(textColorOut: Int) {
        wheelFirstYear?.setTextColorOut(textColorOut)
        wheelFirstMonth?.setTextColorOut(textColorOut)
        wheelFirstDay?.setTextColorOut(textColorOut)

        wheelSecondYear?.setTextColorOut(textColorOut)
        wheelSecondMonth?.setTextColorOut(textColorOut)
        wheelSecondDay?.setTextColorOut(textColorOut)
    }

    /**
     * 设置标签是否只在选中项显示
     */
    fun isCenterLabel(isCenterLabel: Boolean) {
        wheelFirstYear?.isCenterLabel(isCenterLabel)
        wheelFirstMonth?.isCenterLabel(isCenterLabel)
        wheelFirstDay?.isCenterLabel(isCenterLabel)

        wheelSecondYear?.isCenterLabel(isCenterLabel)
        wheelSecondMonth?.isCenterLabel(isCenterLabel)
        wheelSecondDay?.isCenterLabel(isCenterLabel)
    }

    /**
     * Covers one side's wheels per call; setSolar calls it for each side with the current
     * textSize.
     */
    private fun setContentTextSize(year: WheelView?, month: WheelView?, day: WheelView?) {
        year?.setTextSize(textSize)
        month?.setTextSize(textSize)
        day?.setTextSize(textSize)
    }

}
