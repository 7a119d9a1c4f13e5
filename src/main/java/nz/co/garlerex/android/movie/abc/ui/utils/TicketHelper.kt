/*
 * Builds the ticket price label. When a cheaper discount exists, the discounted price is embedded
 * in a string resource and the text around the price is shrunk. Otherwise the label is just the
 * formatted full price.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import android.text.SpannableString

import java.util.regex.Pattern

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.ticketlist.TicketType
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter

fun TicketType.formatPriceLabel(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String,
        applyDiscountPricingStyling: Boolean
): CharSequence {

    val discountOffer = discount
    // Only a strictly lower discount price is shown; an equal or higher one falls back to the
    // plain price.
    if (discountOffer != null && discountOffer.priceToUseInCents < priceInCents) {

        val priceDiscPriceText = currencyDisplayFormatting.formatCurrency(cinemaId, discountOffer.priceToUseInCents)
        val bracketsStr = stringResources.getString(R.string.concession_grid_parent_concession_discount_price_tag,
                priceDiscPriceText)
        // Quoting makes symbols such as "$" and "." in the formatted price match literally.
        val totalPriceStr = Pattern.quote(priceDiscPriceText)
        // Because group 1 is greedy, the match splits at the last occurrence of the price. For
        // example, "Now $8.00 each" gives group 1 "Now " (0..3) and group 3 " each" (9..13), both
        // of which are shrunk.
        val price = Regex("(.*)($totalPriceStr)(.*)")
        val totalPriceString = price.find(bracketsStr)
        val finalSpannableString = SpannableString(bracketsStr)
        // If there is no match, the ranges are null, and an empty group, such as when the price
        // starts the text, is skipped by applySmallerSize.
        finalSpannableString.applySmallerSize(totalPriceString?.groups?.get(1)?.range)
        finalSpannableString.applySmallerSize(totalPriceString?.groups?.get(3)?.range)
        return finalSpannableString
    } else {
        return currencyDisplayFormatting.formatCurrency(cinemaId, priceInCents)
    }
}
