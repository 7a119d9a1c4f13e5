/*
 * Turns a signed amount in cents into currency text.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.abs

/**
 * Formats an amount in cents with the given currency symbol and two decimals, grouped per the
 * locale (the device's when null): 123456 gives "$1,234.56", -250 gives "-$2.50".
 */
class CurrencyFormatter(private val currencySymbol: String?, private val locale: Locale?) {

    fun format(cents: Long): String {
        val numberFormat = NumberFormat.getNumberInstance(locale ?: Locale.getDefault()).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }
        // Scale 2 turns cents into units: abs(-250) = 250 becomes 2.50. The sign is added back
        // before the symbol, never between the symbol and the digits.
        val amount = numberFormat.format(BigDecimal.valueOf(abs(cents), 2))
        // A null symbol adds nothing, so -250 gives "-2.50".
        return (if (cents < 0) "-" else "") + currencySymbol.orEmpty() + amount
    }
}
