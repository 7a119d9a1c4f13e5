package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import androidx.databinding.ObservableField
import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Booking fee row of a booking. The alternate layout is used where the fee is already part of the
 * ticket prices.
 */
class BookingFeeViewModel @Inject constructor(
        private val stringResources: StringResources,
        private val currencyFormatter: CurrencyDisplayFormatter
) {
    val label = ObservableField<String>()
    val amount = ObservableField<String>()

    private var alternate = false

    fun isAlternate(): Boolean = alternate

    fun setup(booking: Booking, applyFeeToTicketPrice: Boolean) {
        alternate = applyFeeToTicketPrice
        label.set(stringResources.getString(R.string.booking_fee_text))
        amount.set(currencyFormatter.formatCurrencyForCinema(booking.cinema, booking.bookingFeeCents))
    }
}
