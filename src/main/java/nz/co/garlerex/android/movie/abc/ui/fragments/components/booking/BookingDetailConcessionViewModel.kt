package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.buildSmartModifierStrings
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Booking
import nz.co.garlerex.android.movie.abc.models.BookingConcession
import nz.co.garlerex.android.movie.abc.models.BookingPrepareStatus

/**
 * "2 x Popcorn" with its options, smart modifiers and comment on the lines below.
 */
class BookingDetailConcessionViewModel @Inject constructor(
        private val stringResources: StringResources,
        private val currencyFormatter: CurrencyDisplayFormatter
) : IBookingDetailConcessionViewModel {

    override val title = ObservableField<String>()
    override val details = ObservableField<String>()
    override val status = ObservableField<String>()

    override fun setup(booking: Booking, concessions: List<BookingConcession>) {
        val first = concessions.firstOrNull() ?: return
        val quantity = concessions.sumOf { it.quantityBooked - it.quantityRefunded }
        title.set(stringResources.getString(R.string.concessions_package_sub_description_format, quantity, first.description))

        val price = { cents: Long -> currencyFormatter.formatCurrencyForCinema(booking.cinema, cents) }
        val lines = first.modifiers.orEmpty().map { modifier ->
            if (modifier.quantity > 1) stringResources.getString(R.string.concessions_package_sub_description_format, modifier.quantity, modifier.description)
            else modifier.description.orEmpty()
        } + first.smartModifiers.orEmpty().buildSmartModifierStrings(stringResources, price) +
                listOfNotNull(first.comment?.takeIf { it.isNotBlank() })
        details.set(lines.joinToString("\n"))

        status.set(when (first.prepareStatus) {
            BookingPrepareStatus.STARTED -> stringResources.getString(R.string.booking_detail_concession_status_started)
            BookingPrepareStatus.MADE -> stringResources.getString(R.string.booking_detail_concession_status_made)
            BookingPrepareStatus.COLLECTED -> stringResources.getString(R.string.booking_detail_concession_status_collected)
            BookingPrepareStatus.DELIVERED -> stringResources.getString(R.string.booking_detail_concession_status_delivered)
            else -> ""
        })
    }
}
