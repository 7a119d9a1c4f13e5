package nz.co.garlerex.android.movie.abc.appservice

import java.util.Locale
import java.util.concurrent.atomic.AtomicReferenceArray

import unnamed.fl3
import unnamed.gl3
import unnamed.mh3
import unnamed.mj3

object DateTimeFormatter {

  fun formatShortTime(localTime: mh3): String {
    // cached short time-only style formatter (no date style, short time style)
    val cache: AtomicReferenceArray<gl3> = fl3.b
    var formatter: gl3?
    if (23 >= cache.length()) {
      formatter = fl3.a(4, 3)
    } else {
      formatter = cache.get(23)
      if (formatter == null) {
        formatter = fl3.a(4, 3)
        // If another thread stored a formatter first, that stored one is used so all callers share
        // the same instance.
        if (!cache.compareAndSet(23, null, formatter)) {
          formatter = cache.get(23)
        }
      }
    }
    return formatter!!.f(localTime)
  }

  fun formatDayOfWeek(i: Int): String {
    // The name follows the default locale at call time.
    return mj3.getInstance().dayOfWeek().getAsText(i, Locale.getDefault())
  }
}
