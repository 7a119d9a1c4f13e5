package nz.co.garlerex.android.movie.abc.appservice

import java.util.Locale

import org.joda.time.format.DateTimeFormat
import org.joda.time.LocalTime
import org.joda.time.chrono.ISOChronology

object DateTimeFormatter {

  /**
   * Short time style of the default locale (no date part), e.g. "7:30 PM".
   */
  fun formatShortTime(localTime: LocalTime): String = DateTimeFormat.shortTime().print(localTime)

  fun formatDayOfWeek(i: Int): String {
    // The name follows the default locale at call time.
    return ISOChronology.getInstance().dayOfWeek().getAsText(i, Locale.getDefault())
  }
}
