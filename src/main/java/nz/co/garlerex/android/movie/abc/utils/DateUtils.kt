/*
 * Counts calendar days between today and a date, ignoring the time of day.
 */
package nz.co.garlerex.android.movie.abc.utils

import org.joda.time.DateTime
import org.joda.time.Days
import kotlin.math.abs

object DateUtils {

    /**
     * Whole calendar days between today and [date], in either direction (no date, none chosen, is today).
     */
    fun daysFromToday(date: DateTime?): Int =
        abs(Days.daysBetween(Now.get().withTimeAtStartOfDay(), (date ?: Now.get()).withTimeAtStartOfDay()).days)
}
