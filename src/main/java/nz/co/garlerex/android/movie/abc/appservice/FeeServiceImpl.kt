/*
 * Reports the configured service fee and builds the fee message shown to users. The message
 * template comes from payment settings, or from a string resource when that setting is blank. The
 * fee is formatted as currency for the given cinema and substituted into the template, and the
 * result is parsed as HTML.
 */
package nz.co.garlerex.android.movie.abc.appservice

import android.text.Html

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.dataprovider.settings.PaymentSettings
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter

import javax.inject.Inject

class FeeServiceImpl @Inject constructor(private val resources: StringResources,
                                      private val settings: PaymentSettings,
                                      private val currencyDisplayFormatting: CurrencyDisplayFormatter)
    : FeeService {

    /**
     * A fee of 0 cents counts as not inclusive; any other value, including a negative one, counts
     * as inclusive.
     */
    override fun isFeeInclusive() = settings.serviceFeeInCents != 0L

    override fun getFeeOverride(): Long = settings.serviceFeeInCents

    override fun getFeeMessage(cinemaId: String, totalFeeInCents: Long): CharSequence {

        var msg = settings.serviceFeeMessage

        // A blank setting, meaning empty or whitespace-only, falls back to the bundled string.
        if (msg.isBlank()) {
            msg = resources.getString(R.string.order_total_booking_fee)
        }

        // The template is expected to hold a placeholder such as %s for the formatted fee; the
        // result is then parsed as HTML, so markup in the template is rendered.
        val formattedMsg = msg.format(getFormattedFee(cinemaId, totalFeeInCents))

        return Html.fromHtml(formattedMsg)
    }

    private fun getFormattedFee(cinemaId: String, totalFeeInCents: Long): String {
        return currencyDisplayFormatting.formatCurrency(cinemaId, totalFeeInCents)
    }
}
