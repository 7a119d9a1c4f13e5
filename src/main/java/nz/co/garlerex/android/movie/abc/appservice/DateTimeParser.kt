package nz.co.garlerex.android.movie.abc.appservice

import nz.co.garlerex.android.movie.abc.feature.sessions.models.BusinessDateComponent

import unnamed.cq3
import unnamed.fl3
import unnamed.kh3
import unnamed.mh3

object DateTimeParser {
  /**
   * Returns null both for null input and for text that is not yyyy-MM-dd; only parse failures are
   * logged.
   */
  fun toIsoLocalDate(date: String?): kh3? {
    return try {
      date?.let { fl3.b("yyyy-MM-dd").c(date).toLocalDate() }
    } catch (e: IllegalArgumentException) {
      cq3.e(e, "failed parse date string: $date")
      null
    }
  }

  /**
   * Unlike the date parser, a parse failure here is returned as null without logging.
   */
  fun toLocalTime(date: String?): mh3? {
    return try {
      date?.let { fl3.b("HH:mm:ss").c(date).toLocalTime() }
    } catch (e: IllegalArgumentException) {
      null
    }
  }

  fun toBusinessDateComponent(date: kh3): BusinessDateComponent {
    with(date) { return BusinessDateComponent(year, monthOfYear, dayOfMonth) }
  }
}
