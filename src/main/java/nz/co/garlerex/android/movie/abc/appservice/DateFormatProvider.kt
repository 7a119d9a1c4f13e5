/*
 * Formats Joda DateTime values for display and gives an empty string for null, through the private
 * print helper for dates. Times use Android's time format for the device, and dates use Joda
 * formatters with the locale's standard styles or fixed patterns.
 */
package nz.co.garlerex.android.movie.abc.appservice

import com.google.inject.Inject
import java.text.DateFormat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class DateFormatProvider @Inject constructor(private val contextProvider: IContextProvider) : IDateFormatProvider {

    /**
     * Read anew on each access, so a change to the 12/24-hour setting applies at once.
     */
    override val timeFormat: DateFormat
        get() = android.text.format.DateFormat.getTimeFormat(contextProvider.applicationContext)

    /**
     * toDate drops the DateTime's own zone, so the time shows in the device's default zone.
     */
    override fun shortTime(date: DateTime?): String = date?.let { timeFormat.format(it.toDate()) } ?: ""

    override fun shortDate(date: DateTime?) = print(DateTimeFormat.shortDate(), date)

    override fun mediumDate(date: DateTime?) = print(DateTimeFormat.mediumDate(), date)

    override fun longDate(date: DateTime?) = print(DateTimeFormat.longDate(), date)

    override fun longDateFullMonth(date: DateTime?) = print(DateTimeFormat.forPattern("d MMMM yyyy"), date)

    override fun EEE_d_MMM(date: DateTime?) = print(DateTimeFormat.forPattern("EEE d MMM"), date)

    override fun EEEE_d_MMMM(date: DateTime?) = print(DateTimeFormat.forPattern("EEEE d MMMM"), date)

    private fun print(formatter: DateTimeFormatter, date: DateTime?): String = date?.let { formatter.print(it) } ?: ""
}
