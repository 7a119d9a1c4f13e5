/*
 * Turns amounts in cents into display strings. The symbol comes from the currency code of a
 * cinema, looked up by id, or else from the payment settings. The Int overloads widen to Long, and
 * every path ends in CurrencyFormatter.format.
 */
package nz.co.garlerex.android.movie.abc.formatting

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.dataprovider.data.CinemaData
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.loyalty.CurrencyFormatter
import nz.co.garlerex.android.movie.abc.models.Cinema
import java.util.Currency

/**
 * Formats amounts in cents for display, e.g. 123450 as "$1,234.50", with the symbol of the
 * cinema's currency, or the app's currency symbol when the cinema has none.
 */
class CurrencyDisplayFormatter @Inject constructor(
    private val paymentSettings: PaymentSettings,
    private val cinemaData: CinemaData
) {

    /**
     * A null cinema id skips the lookup, so the symbol comes from the payment settings.
     */
    fun formatCurrency(cinemaId: String?, amountInCents: Long): String =
        formatCurrencyForCinema(cinemaId?.let { cinemaData.getCinemaForId(it) }, amountInCents)

    fun formatCurrency(cinemaId: String?, amountInCents: Int): String = formatCurrency(cinemaId, amountInCents.toLong())

    /**
     * getCurrencySymbol trims and upper-cases the code, so "nzd " is looked up as "NZD". A blank
     * code, or one Currency.getInstance rejects, gives the settings symbol, or an empty string
     * when that is null.
     */
    fun formatCurrencyForCinema(cinema: Cinema?, amountInCents: Long): String =
        CurrencyFormatter(getCurrencySymbol(cinema?.currencyCode), null).format(amountInCents)

    fun formatCurrencyForCinema(cinema: Cinema?, amountInCents: Int): String =
        formatCurrencyForCinema(cinema, amountInCents.toLong())

    /**
     * The symbol of an ISO 4217 currency code; the app's currency symbol for a missing or unknown
     * code.
     */
    fun getCurrencySymbol(currencyCode: String?): String =
        currencyCode?.takeIf { it.isNotBlank() }
            ?.let { code -> runCatching { Currency.getInstance(code.trim().toUpperCase()).symbol }.getOrNull() }
            ?: paymentSettings.currencySymbol.orEmpty()
}
