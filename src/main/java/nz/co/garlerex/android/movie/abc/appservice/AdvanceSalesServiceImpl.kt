/*
 * Decides whether a film is still in advance sale and builds a message naming its booking start
 * date. Both read the film's advanceBookingDate: the message formats it in the device's date
 * format, and the check compares it with the injected clock.
 */
package nz.co.garlerex.android.movie.abc.appservice

import android.text.format.DateFormat

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.models.Film

import com.google.inject.Inject

class AdvanceSalesServiceImpl @Inject internal constructor(private val stringResources: StringResources,
                                                        private val clock: VistaClock,
                                                        private val contextProvider: IContextProvider)
        : AdvanceSalesService {

    /**
     * Null only when the film has no advance booking date; a date already passed still yields a
     * message.
     */
    override fun getAdvanceSalesMessage(film: Film): String? {
        film.advanceBookingDate?.let { advanceBookingDate ->
            val dateText = DateFormat.getDateFormat(contextProvider.applicationContext).format(advanceBookingDate.toDate())
            return stringResources.getString(R.string.advanced_sales_start_message, dateText)
        }
        return null
    }

    override fun isAdvanceSale(film: Film): Boolean {
        // A film with no advance booking date is never an advance sale.
        return film.advanceBookingDate?.isAfter(clock.now) ?: false
    }
}
