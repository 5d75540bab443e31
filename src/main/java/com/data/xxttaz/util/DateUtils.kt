/*
 * Converts server date strings between patterns and answers weekday, today and yesterday
 * questions. Every public call goes through parse, which returns null for null, blank or
 * unparseable text; reformat turns that null into an empty string, and toCalendar into an empty or
 * false answer. A fresh SimpleDateFormat is made on each call because that class is not
 * thread-safe, so no formatter is shared between threads.
 */
package com.data.xxttaz.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date strings from the server look like "2021-03-08 14:05:09" ("Dash_YMDHms"); a day alone
 * is "2021-03-08" ("Dash"). All in the device's time zone.
 */
object DateUtils {

    private const val DASH_YMDHMS = "yyyy-MM-dd HH:mm:ss"
    private const val DASH_YMD = "yyyy-MM-dd"

    private val WEEK_DAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * "2021-03-08 14:05:09" to "2021-03-08"; "" when the input does not parse.
     */
    @JvmStatic
    fun formatDashYMDHmsToDash(date: String?): String = reformat(date, DASH_YMDHMS, DASH_YMD)

    /**
     * "2021-03-08 14:05:09" to "14:05"; "" when the input does not parse.
     */
    @JvmStatic
    fun formatDashYMDHmsToDash_H_M(date: String?): String = reformat(date, DASH_YMDHMS, "HH:mm")

    /**
     * "2021-03-08" to "2021年03月08日"; "" when the input does not parse.
     */
    @JvmStatic
    fun formatDashToWord_Y_M_D(date: String?): String = reformat(date, DASH_YMD, "yyyy年MM月dd日")

    /**
     * "2021-03-08" to its weekday, "星期一"; "" when the input does not parse.
     */
    @JvmStatic
    fun formatDashToWeek(date: String?): String {
        val calendar = toCalendar(date) ?: return ""
        // DAY_OF_WEEK counts from Sunday as 1, so 2021-03-08, a Monday, gives 2 and index 1.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * True when the "yyyy-MM-dd" [date] is today.
     */
    @JvmStatic
    fun isToday(date: String?): Boolean = isDaysAgo(date, 0)

    /**
     * True when the "yyyy-MM-dd" [date] is the day before today.
     */
    @JvmStatic
    fun isYesterday(date: String?): Boolean = isDaysAgo(date, 1)

    /**
     * [date] as "2021-03-08 14:05".
     */
    @JvmStatic
    fun formatDateToDashYearMonthDayHourMinute(date: Date): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)

    private fun isDaysAgo(date: String?, days: Int): Boolean {
        val day = toCalendar(date) ?: return false
        val expected = Calendar.getInstance()
        // Adding a negative day count rolls over months and years: on 2022-01-01 with days 1, the
        // expected day is 2021-12-31. Only year and day of year are compared, so the time of day
        // plays no part.
        expected.add(Calendar.DAY_OF_YEAR, -days)
        return day.get(Calendar.YEAR) == expected.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == expected.get(Calendar.DAY_OF_YEAR)
    }

    private fun toCalendar(date: String?): Calendar? {
        val parsed = parse(date, DASH_YMD) ?: return null
        return Calendar.getInstance().apply { time = parsed }
    }

    private fun reformat(date: String?, from: String, to: String): String {
        val parsed = parse(date, from) ?: return ""
        return SimpleDateFormat(to, Locale.CHINA).format(parsed)
    }

    private fun parse(date: String?, pattern: String): Date? {
        if (date.isNullOrBlank()) return null
        return try {
            // Non-lenient parsing rejects impossible dates such as 2021-02-30 instead of rolling
            // them over into March.
            SimpleDateFormat(pattern, Locale.CHINA).apply { isLenient = false }.parse(date)
        } catch (e: ParseException) {
            null
        }
    }
}
