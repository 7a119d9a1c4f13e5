package nz.co.garlerex.android.movie.abc.service.restdata.headers

import com.android.volley.Header

import java.util.Locale
import java.util.UUID

import unnamed.fl3
import unnamed.wg3

class DateAndIdProviderImpl : DateAndIdProvider {

  override fun getDateHeader(): Header {
    // Formatting uses Locale.US so day and month names stay English regardless of device language,
    // as HTTP dates require.
    val date = fl3.b("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
      .n()
      .l(Locale.US)
      .e(wg3.now())

    return Header("Date", date)
  }

  /**
   * A fresh random UUID per call, so each request gets a distinct id that also feeds the
   * signature.
   */
  override fun getRequestIdHeader(): Header {
    val requestId = UUID.randomUUID().toString()

    return Header("RequestId", requestId)
  }

}
