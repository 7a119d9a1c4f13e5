/*
 * Turns loyalty numbers into display text: cinema prices, the currency worth of a points balance,
 * and points totals. Prices go through the injected cinema currency formatter. A parent price tag
 * is wrapped in a localized string, and the words around the price are shrunk. Points become
 * currency using the payment settings' currency symbol. Points totals use the decimal places set
 * in the loyalty settings.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty

import android.text.SpannableString
import com.google.inject.Inject
import java.math.BigDecimal
import java.util.regex.Pattern
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.LoyaltySettings
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.models.Cinema
import nz.co.garlerex.android.movie.abc.ui.utils.applySmallerSize
import nz.co.garlerex.android.movie.abc.feature.loyalty.CurrencyFormatter

class NumberFormatHelperImpl @Inject constructor(
    val stringResources: StringResources,
    val paymentSettings: PaymentSettings,
    val loyaltySettings: LoyaltySettings,
    val currencyDisplayFormatting: CurrencyDisplayFormatter
) : NumberFormatHelper {

    override fun formatPriceLabel(
        cinema: Cinema,
        isFree: Boolean,
        isParentPriceTag: Boolean,
        priceInCents: BigDecimal
    ): CharSequence {
        // longValueExact throws ArithmeticException if priceInCents has a fractional part or does
        // not fit in a long, so callers must pass whole values.
        val label = currencyDisplayFormatting.formatCurrencyForCinema(cinema, priceInCents.longValueExact())
        if (isParentPriceTag) {
            val priceLabel = stringResources.getString(
                R.string.concession_grid_parent_concession_discount_price_tag, label)
            // Pattern.quote makes the formatted price match literally, so characters such as "$"
            // or "." are not read as regex syntax. Group 1 is the text before the price and group
            // 3 the text after it.
            val pattern = ("(.*)(" + Pattern.quote(label) + ")(.*)").toRegex()
            val matcher = pattern.find(priceLabel)
            val spannableString = SpannableString(priceLabel)
            // Only the text around the price is shrunk, so the price itself keeps its full size.
            spannableString.applySmallerSize(matcher?.groups?.get(1)?.range)
            spannableString.applySmallerSize(matcher?.groups?.get(3)?.range)
            return spannableString
        }
        return label
    }

    private fun formatCurrency(currencyVal: Double): String =
        CurrencyFormatter(paymentSettings.currencySymbol, null).format(currencyVal.toLong())

    override fun convertCurrencyValue(points: Double, currencyRate: Double?): String? {
        // Rates below the smallest positive double, meaning zero or negative rates, return null
        // instead of a value.
        if (currencyRate != null && !(currencyRate < Double.MIN_VALUE)) {
            // Negative balances are clamped to zero, so the result is never a negative amount.
            val p = if (points < 0.0) 0.0 else points
            // The result is scaled by 100 and then truncated to a long. For example, 250 points at
            // rate 0.01 gives 2.5, then 250.0, so 250 is passed on.
            return formatCurrency((p * currencyRate) * 100)
        }
        return null
    }

    override fun formatPointsValue(value: Double): String {
        // The pattern "%,.Nf" adds grouping separators and N decimal places in the default locale.
        // With N=2, 1234.5 becomes "1,234.50".
        return String.format("%,." + loyaltySettings.loyaltyDisplayPoints + "f", value)
    }

    override fun formatPointsValue(value: BigDecimal): String {
        // %f formats the BigDecimal directly, so the value is not first rounded through a double.
        return String.format("%,." + loyaltySettings.loyaltyDisplayPoints + "f", value)
    }
}
