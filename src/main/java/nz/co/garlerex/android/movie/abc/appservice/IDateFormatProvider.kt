/*
 * Each method turns an optional Joda DateTime into display text; timeFormat is the one member that
 * returns a formatter instead of a string.
 */
package nz.co.garlerex.android.movie.abc.appservice

import java.text.DateFormat
import org.joda.time.DateTime

/**
 * Date and time texts in the device's locale and 12/24-hour setting. A null date gives "".
 */
interface IDateFormatProvider {
    /** The device's time format, e.g. "7:30 PM" or "19:30". */
    val timeFormat: DateFormat

    /**
     * Uses timeFormat, so it follows the device's 12/24-hour setting.
     */
    fun shortTime(date: DateTime?): String
    fun shortDate(date: DateTime?): String
    fun mediumDate(date: DateTime?): String
    fun longDate(date: DateTime?): String
    /** e.g. "5 September 2024" */
    fun longDateFullMonth(date: DateTime?): String
    /** e.g. "Thu 5 Sep" */
    fun EEE_d_MMM(date: DateTime?): String
    /** e.g. "Thursday 5 September" */
    fun EEEE_d_MMMM(date: DateTime?): String
}
