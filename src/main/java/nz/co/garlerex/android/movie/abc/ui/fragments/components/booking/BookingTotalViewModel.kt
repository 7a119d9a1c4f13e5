/*
 * Builds the booking's total row: a fixed label from string resources and the total paid,
 * formatted in the currency of the booking's cinema. Both properties are recomputed on every read.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.components.booking

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Booking

/**
 * Last row of a booking: what was paid in all.
 */
class BookingTotalViewModel @Inject constructor(
        private val stringResources: StringResources,
        private val currencyFormatter: CurrencyDisplayFormatter
) {
    /**
     * Set after construction; while it is null, totalAmount reads as an empty string.
     */
    var booking: Booking? = null

    val totalLabel: String
        get() = stringResources.getString(R.string.menu_basket_total_description)

    /**
     * Passes the cinema and the total in cents to the formatter; orEmpty gives "" when no booking
     * is set.
     */
    val totalAmount: String
        get() = booking?.let { currencyFormatter.formatCurrencyForCinema(it.cinema, it.totalPurchaseValueCents) }.orEmpty()
}
