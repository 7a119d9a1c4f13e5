/*
 * Parses fixed-pattern date and time strings into Joda values, turning null or malformed input
 * into null, and splits a date into year, month and day parts.
 */
package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent
import timber.log.Timber
import org.joda.time.format.DateTimeFormat
import org.joda.time.LocalDate
import org.joda.time.LocalTime


object DateTimeParser {
  fun toIsoLocalDate(date: String?): LocalDate? {
    return try {
      date?.let { DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(date).toLocalDate() }
    } catch (e: IllegalArgumentException) {
      Timber.e(e, "failed parse date string: $date")
      null
    }
  }

  fun toLocalTime(date: String?): LocalTime? {
    return try {
      // Unlike the date parser, a failed time parse returns null without logging.
      date?.let { DateTimeFormat.forPattern("HH:mm:ss").parseDateTime(date).toLocalTime() }
    } catch (e: IllegalArgumentException) {
      null
    }
  }

  fun toBusinessDateComponent(date: LocalDate): BusinessDateComponent {
    with(date) { return BusinessDateComponent(year, monthOfYear, dayOfMonth) }
  }
}
