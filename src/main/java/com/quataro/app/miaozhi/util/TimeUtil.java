/*
 * Formats dates for display with the device's default locale. getChatTimeForShow picks a coarser
 * format the further a timestamp lies from now, comparing the calendar year first and then the day
 * of the year, and sends each pattern through getStringByFormat.
 */
package com.quataro.app.miaozhi.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String dateFormatYMD = "yyyy-MM-dd";

    /** date in pattern, or "" for a null date. */
    public static String getStringByFormat(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Chat list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd".
     */
    public static String getChatTimeForShow(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return getStringByFormat(date, dateFormatYMD);
        }
        // Days are counted by calendar day, not by 24-hour spans: at 00:10 on 5 March, a message
        // from 23:50 on 4 March gives 1, so it shows as yesterday. A later day of the same year
        // gives a negative count and falls through to the month-day format.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return getStringByFormat(date, "HH:mm");
        } else if (days == 1) {
            return "昨天 " + getStringByFormat(date, "HH:mm");
        }
        return getStringByFormat(date, "MM-dd HH:mm");
    }
}
