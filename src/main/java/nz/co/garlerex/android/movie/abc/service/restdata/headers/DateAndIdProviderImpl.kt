/*
 * Supplies the Date and RequestId headers. The date is the current instant in RFC 1123 style,
 * fixed to UTC and US English names so device settings cannot change it, and the id is a new
 * random UUID on every call.
 */
package nz.co.garlerex.android.movie.abc.service.restdata.headers

import com.android.volley.Header

import java.util.Locale
import java.util.UUID

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DateAndIdProviderImpl : DateAndIdProvider {

  override fun getDateHeader(): Header {
    val date = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'")
      .withZoneUTC()
      .withLocale(Locale.US)
      .print(DateTime.now())

    return Header("Date", date)
  }

  override fun getRequestIdHeader(): Header {
    val requestId = UUID.randomUUID().toString()

    return Header("RequestId", requestId)
  }

}
