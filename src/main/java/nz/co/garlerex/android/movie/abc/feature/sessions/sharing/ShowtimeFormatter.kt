package nz.co.garlerex.android.movie.abc.feature.sessions.sharing

import android.content.Context
import android.text.format.DateUtils

import org.joda.time.DateTime

/**
 * Showtimes in the device's language and 12/24-hour setting.
 */
object ShowtimeFormatter {
    /**
     * The day of the showing, e.g. "Friday, March 6".
     */
    fun getMovieDate(context: Context, showtime: DateTime): String =
        DateUtils.formatDateTime(context, showtime.millis, DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE)

    /**
     * Weekday, date and time, e.g. "Friday, March 6, 7:30 PM".
     */
    fun getShowtimeDateAndTime(context: Context, showtime: DateTime): String =
        DateUtils.formatDateTime(context, showtime.millis,
            DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
}
