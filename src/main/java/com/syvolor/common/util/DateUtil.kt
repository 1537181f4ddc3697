package com.syvolor.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class DateUtil {
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    /**
     * Today's date, e.g. "2024-03-09".
     */
    fun getDateInFormat(): String = format.format(Date())

    /**
     * True when currentDate is at least one day after lastDate, or the same day when
     * sameDayAllowed. A date that cannot be read counts as a new day.
     */
    fun allowNextDayOrMoreSpin(lastDate: String, currentDate: String, sameDayAllowed: Boolean): Boolean {
        return try {
            val days = TimeUnit.MILLISECONDS.toDays(format.parse(currentDate)!!.time - format.parse(lastDate)!!.time)
            days >= 1 || (sameDayAllowed && days == 0L)
        } catch (e: ParseException) {
            true
        }
    }
}
