/*
 * Builds the display text for concession items and modifiers: price labels, discount and promotion
 * badges, and maximum-quantity messages. Each deal-aware function first checks for a
 * SimpleConcessionDeal component and returns null when no deal text applies. The public wrappers
 * then fall back to the plain variant through the elvis operator. Prices are handled in cents, and
 * every deal price comes from getDealPriceInCent. In spannable price labels, the text around the
 * formatted price is shrunk with applySmallerSize so that the amount stands out.
 */
package nz.co.garlerex.android.movie.abc.ui.utils

import android.text.SpannableString

import java.util.regex.Pattern

import kotlin.math.roundToInt

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionItem
import nz.co.garlerex.android.movie.abc.feature.concessions.ConcessionModifier
import nz.co.garlerex.android.movie.abc.feature.concessions.PurchasableConcession
import nz.co.garlerex.android.movie.abc.feature.deals.data.ConcessionDealComponent
import nz.co.garlerex.android.movie.abc.feature.deals.data.DealGroupTicketComponentDiscountType
import nz.co.garlerex.android.movie.abc.feature.deals.data.SimpleConcessionDeal
import nz.co.garlerex.android.movie.abc.feature.loyalty.NumberFormatHelper
import nz.co.garlerex.android.movie.abc.formatting.CurrencyDisplayFormatter
import nz.co.garlerex.android.movie.abc.utils.orFalse
import nz.co.garlerex.android.movie.abc.utils.orZero

/**
 * The deal variant also returns null when a non-alternate item has showPrice false. The fallback
 * applies the same check, so that case still ends as null rather than showing a price.
 */
fun PurchasableConcession.formatPriceLabel(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String,
        deal: SimpleConcessionDeal?): CharSequence? {
    val priceLabelWithDeal: CharSequence? = formatPriceLabelWithDeal(stringResources, currencyDisplayFormatting, cinemaId, deal)
    return priceLabelWithDeal ?: formatPriceLabel(stringResources, currencyDisplayFormatting, cinemaId)
}

fun PurchasableConcession.formatPriceLabelWithDeal(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String,
        deal: SimpleConcessionDeal?): CharSequence? {

    // Get ID of parent item if it has one
    val concessionId = parentItem?.id ?: id

    // The deal component is looked up by the parent's id when there is one, so alternate children
    // pick up their parent's deal.
    if (deal != null) {
        val dealComponent = deal.getDealComponent(concessionId)
        if (dealComponent != null) {
            // The deal is applied to the undiscounted retail price here. getPromotionTextWithDeal
            // uses priceInCentsIncludingDiscounts instead. For a parent with alternates, the
            // lowest alternate price is the base.
            val priceWithoutDiscountInCent = if (hasAlternateItems) (this as ConcessionItem).lowestAlternatePrice else retailPriceInCents
            val dealPriceInCent = getDealPriceInCent(priceWithoutDiscountInCent.orZero(), dealComponent)
            // A null deal price only comes from an unsupported discount type. In that case the let
            // block is skipped and the function ends at the final return null.
            dealPriceInCent?.let { price ->
                val formattedNewPrice = currencyDisplayFormatting.formatCurrency(cinemaId, price)
                var priceTemplate: CharSequence = formattedNewPrice
                // Worked example: retail 500 with a 20% reduction gives 400, which is discounted
                // and gets the spannable tag. A FIXED_PRICE equal to 500 gives no change, so only
                // the plain formatted price is returned.
                val isDiscounted = price != priceWithoutDiscountInCent
                // Only parents whose children differ in price count as alternate. FIXED_PRICE
                // deals are excluded, because every child then costs the same fixed amount.
                val isAlternate = hasAlternateItems && !(this as ConcessionItem).isChildrenHaveSamePrice
                        && dealComponent.discountType != DealGroupTicketComponentDiscountType.FIXED_PRICE
                // No alternate items, and show price false
                if (!hasAlternateItems && !showPrice) {
                    return null
                }

                if (isDiscounted) {
                    // Alternate parents with mixed prices use the general price tag; all other
                    // discounted items use the discount price tag. Both templates receive the
                    // formatted deal price.
                    val priceLabelFormat: String = if (isAlternate) {
                        // Alternate item, just show the price
                        stringResources.getString(R.string.concession_grid_parent_concession_price_tag, formattedNewPrice)
                    } else {
                        stringResources.getString(R.string.concession_grid_parent_concession_discount_price_tag, formattedNewPrice)
                    }
                    // The pattern splits the label into the text before the price, the price and
                    // the text after it. Pattern.quote escapes currency symbols and dots. Because
                    // the first group is greedy, a price that appears twice matches at its last
                    // occurrence.
                    val regex = "(.*)(${Pattern.quote(formattedNewPrice)})(.*)".toRegex()
                    // When the price text is missing from the label, find returns null and both
                    // applySmallerSize calls receive a null range.
                    val findResult = regex.find(priceLabelFormat)
                    val discountedPriceStringSpannable = SpannableString(priceLabelFormat)
                    discountedPriceStringSpannable.applySmallerSize(findResult?.groups?.get(1)?.range)
                    discountedPriceStringSpannable.applySmallerSize(findResult?.groups?.get(3)?.range)
                    priceTemplate = discountedPriceStringSpannable
                }
                return priceTemplate
            }
        }
    }
    return null
}

fun PurchasableConcession.formatPriceLabel(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String): CharSequence? {
    // The safe cast makes any non-ConcessionItem count as a non-alternate item. This guarantees
    // that the hard casts below only run when the receiver really is a ConcessionItem.
    val isAlternateParent = (this as? ConcessionItem)?.hasAlternateItems.orFalse()
    val formattedPrice = currencyDisplayFormatting.formatCurrency(cinemaId,
            if (isAlternateParent) (this as ConcessionItem).lowestAlternatePrice else priceInCentsIncludingDiscounts.orZero())
    val hasDifferentPrices = isAlternateParent && !(this as ConcessionItem).isChildrenHaveSamePrice
    // No alternate items, and show price false
    if (!isAlternateParent && !showPrice) {
        return null
    }

    // An undiscounted item with a single price gets the bare formatted string with no spans.
    if (!hasDiscount && !hasDifferentPrices) {
        return formattedPrice
    }

    // The discount tag is used only for discounted non-alternate items. An alternate parent with a
    // discount or with differing child prices gets the price tag instead.
    val priceLabelFormat: String = stringResources.getString(
            if (hasDiscount && !isAlternateParent) R.string.concession_grid_parent_concession_discount_price_tag
            else R.string.concession_grid_parent_concession_price_tag,
            formattedPrice)
    val regex = "(.*)(${Pattern.quote(formattedPrice)})(.*)".toRegex()
    val findResult = regex.find(priceLabelFormat)
    val priceStringSpannable = SpannableString(priceLabelFormat)
    priceStringSpannable.applySmallerSize(findResult?.groups?.get(1)?.range)
    priceStringSpannable.applySmallerSize(findResult?.groups?.get(3)?.range)
    return priceStringSpannable
}

/**
 * Get best discount text within the product's alternate item list.
 * Or just return the current discount text if is not alternate item.
 */
fun PurchasableConcession.getBestDiscountText(stringResources: StringResources,
                                              currencyDisplayFormatting: CurrencyDisplayFormatter,
                                              cinemaId: String): String? {
    // Savings are measured as retail minus discountInfo.PriceToUseInCents, and a missing value
    // counts as 0. Example: A (600 retail, 450 to use) saves 150 and B (500, 300) saves 200, so
    // B's text is shown. If no alternate is discounted, the result is null.
    if (this.hasAlternateItems) {
        // For alternate items, the maximum discounted items will be shown
        val itemsWithDiscount = (this.alternateItems as List<PurchasableConcession>)
                .filterTo(ArrayList<PurchasableConcession>()) { it.hasDiscount }

        // Need to sort out the max savings before display
        val bestDiscountItem = itemsWithDiscount.maxByOrNull { it.retailPriceInCents - (it.discountInfo?.PriceToUseInCents ?: 0) }

        return bestDiscountItem?.getDiscountText(stringResources, currencyDisplayFormatting, cinemaId)
    } else {
        return this.getDiscountText(stringResources, currencyDisplayFormatting, cinemaId)
    }
}

/**
 * Return the discounted price for a particular component of a deal
 * if the component can generate a discount.
 * Or return null if the component cannot be discounted
 */
fun getDealPriceInCent(priceInCent: Int, dealComponent: ConcessionDealComponent): Int? {
    // Worked examples with a base price of 999. PERCENTAGE_REDUCTION of 25 gives 999 − 249.75 =
    // 749.25, which rounds to 749. PRICE_REDUCTION of 2.5 is read in currency units and ×100
    // becomes 250 cents, giving 749. FIXED_PRICE of 4 gives 400 whatever the base. Any other
    // discount type returns null.
    val newPrice = when (dealComponent.discountType) {
        DealGroupTicketComponentDiscountType.PERCENTAGE_REDUCTION ->
            (priceInCent - ((dealComponent.discountValue * 0.01f) * priceInCent)).roundToInt()
        DealGroupTicketComponentDiscountType.PRICE_REDUCTION ->
            (priceInCent - (dealComponent.discountValue * 100)).roundToInt()
        DealGroupTicketComponentDiscountType.FIXED_PRICE ->
            (dealComponent.discountValue * 100).roundToInt()
        else -> return null
    }

    // A reduction larger than the price clamps to 0. getMaxItemsStringWithDeal then treats the
    // item as free.
    return newPrice.coerceAtLeast(0)
}

fun PurchasableConcession.getDiscountText(stringResources: StringResources,
                                          currencyDisplayFormatting: CurrencyDisplayFormatter,
                                          cinemaId: String
): String? {
    // Discount type codes are handled as follows. Code 2 rounds the percentage half-up. Code 1
    // shows retail minus the discounted price. Code 3 formats DiscountValue directly after toLong
    // truncates any fraction. Code 0, null and unknown codes give null.
    return when (discountInfo?.DiscountType) {
        2 -> {
            // Percentage discount
            stringResources.getString(R.string.loyalty_promotion_format, "${mathRound(discountInfo!!.DiscountValue)}%")
        }
        1 -> {
            // Price reduction
            val discount = retailPriceInCents.orZero() - priceInCentsIncludingDiscounts.orZero()
            val discountString = currencyDisplayFormatting.formatCurrency(cinemaId, discount)
            stringResources.getString(R.string.loyalty_promotion_format, discountString)
        }
        3 -> {
            // Discount value shown as currency
            val discountString = currencyDisplayFormatting.formatCurrency(cinemaId, discountInfo!!.DiscountValue.toLong())
            stringResources.getString(R.string.loyalty_promotion_format, discountString)
        }
        else -> null
    }
}

fun PurchasableConcession.getMaxItemsString(stringResources: StringResources,
                                            deal: SimpleConcessionDeal?,
                                            selectedCount: Int): CharSequence? {
    return getMaxItemsStringWithDeal(this, stringResources, deal, selectedCount)
            ?: getMaxItemsString(stringResources)
}

/**
 * Unlike the price-label and promotion deal variants, this looks up the component by the
 * concession's own id, not the parent's.
 */
private fun getMaxItemsStringWithDeal(
        concession: PurchasableConcession, resources: StringResources,
        deal: SimpleConcessionDeal?, selectedCount: Int
): CharSequence? {
    if (deal != null) {
        val dealComponent = deal.getDealComponent(concession.id)
        if (dealComponent != null) {
            // A null price becomes 0, so a percentage or price reduction yields 0 and the item is
            // reported as free.
            val priceInCents = concession.priceInCentsIncludingDiscounts.orZero()
            val dealPriceInCent = getDealPriceInCent(priceInCents, dealComponent)
            if (dealPriceInCent != null) {
                val newPrice = dealPriceInCent
                // Worked example: with maxQty 2 and selectedCount 1, the message shows 3.
                val maxDealCount = deal.maxQty + selectedCount
                return if (newPrice == 0) {
                    // Item is free
                    resources.getString(R.string.concession_details_max_free, maxDealCount)
                } else {
                    // Item is discounted but not free
                    resources.getPluralString(R.plurals.deal_max_quantity, maxDealCount, maxDealCount)
                }
            }
        }
    }
    return null
}

fun PurchasableConcession.getMaxItemsString(stringResources: StringResources): CharSequence? {
    val discountInfo = this.discountInfo
    // Only type-0 discounts with a positive MaxQuantity on items without alternates get a limit
    // message. A positive points cost selects the points plural; otherwise the free-items text is
    // used.
    if (discountInfo != null && discountInfo.DiscountType == 0 && discountInfo.MaxQuantity > 0
            && !hasAlternateItems) {
        if (discountInfo.PointsCost > 0) {
            val maxQuantity = discountInfo.MaxQuantity
            return stringResources.getPluralString(R.plurals.concession_details_max_with_points, maxQuantity, maxQuantity)
        }
        return stringResources.getString(R.string.concession_details_max_free, discountInfo.MaxQuantity)
    }
    return null
}

/**
 * Gets the promotion text, this will be discount text if an item has discount
 * else returns recognition text if applicable. Returns empty string if nothing is applicable
 */
fun PurchasableConcession.getPromotionText(numberFormatHelper: NumberFormatHelper,
                                           stringResources: StringResources,
                                           currencyDisplayFormatting: CurrencyDisplayFormatter,
                                           cinemaId: String,
                                           deal: SimpleConcessionDeal?): String? {
    // The non-deal fallback returns an empty string when neither a discount nor recognition
    // applies. A null here therefore comes only from a path inside the fallback.
    val promotionTextWithDeal = getPromotionTextWithDeal(stringResources, currencyDisplayFormatting, cinemaId, deal)
    return promotionTextWithDeal ?: this.getPromotionText(numberFormatHelper, stringResources, currencyDisplayFormatting, cinemaId)
}

fun PurchasableConcession.getPromotionTextWithDeal(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String,
        deal: SimpleConcessionDeal?): String? {

    // Get ID of parent item if it has one
    val concessionId = parentItem?.id ?: id

    if (deal != null) {
        val dealComponent = deal.getDealComponent(concessionId)
        if (dealComponent != null) {
            // Here the deal is stacked on priceInCentsIncludingDiscounts, so any existing discount
            // is applied first.
            val priceWithoutDiscountInCent = if (hasAlternateItems) (this as ConcessionItem).lowestAlternatePrice else priceInCentsIncludingDiscounts.orZero()
            val dealPriceInCent = getDealPriceInCent(priceWithoutDiscountInCent, dealComponent)
            dealPriceInCent?.let {
                val newPrice = it
                val isDiscounted = newPrice != priceWithoutDiscountInCent
                val isAlternate = hasAlternateItems && !(this as ConcessionItem).isChildrenHaveSamePrice
                        && dealComponent.discountType != DealGroupTicketComponentDiscountType.FIXED_PRICE
                // No alternate items, and show price false
                if (!hasAlternateItems && !showPrice) {
                    return null
                }

                if (isDiscounted) {
                    if (isAlternate) {
                        // Alternate item, just show the price
                        return stringResources.getString(R.string.concession_grid_parent_concession_price_tag,
                                currencyDisplayFormatting.formatCurrency(cinemaId, newPrice.toLong().coerceAtLeast(0)))
                    }
                    // The percentage is rounded before comparison, so 99.5 counts as free. A
                    // nominalRedeemableQuantity of 0 selects the free text without a quantity.
                    if (dealComponent.discountType == DealGroupTicketComponentDiscountType.PERCENTAGE_REDUCTION && dealComponent.discountValue.roundToInt() >= 100) {
                        // Don't show price for free item
                        return if (deal.nominalRedeemableQuantity == 0) {
                            // Item is free, no quantity shown
                            stringResources.getString(R.string.loyalty_recognition_free)
                        } else {
                            // Item that is free has quantity limit
                            stringResources.getString(R.string.loyalty_free_quantity_format, deal.nominalRedeemableQuantity)
                        }
                    } else if (dealComponent.discountType == DealGroupTicketComponentDiscountType.PERCENTAGE_REDUCTION) {
                        // Discounted item, show discount as percentage
                        return stringResources.getString(R.string.loyalty_promotion_format, "${dealComponent.discountValue.roundToInt()}%")
                    } else if (dealComponent.discountType == DealGroupTicketComponentDiscountType.FIXED_PRICE) {
                        // FIXED_PRICE shows the saving rather than the new price. Example: base
                        // 650 and fixed 500 show 150. A fixed price above the base still counts as
                        // discounted, but its negative saving is clamped to 0.
                        return stringResources.getString(R.string.loyalty_promotion_format,
                                currencyDisplayFormatting.formatCurrency(cinemaId, (priceWithoutDiscountInCent - newPrice).toLong().coerceAtLeast(0)))
                    } else if (dealComponent.discountType == DealGroupTicketComponentDiscountType.PRICE_REDUCTION) {
                        // Show price reduction, never below zero
                        return stringResources.getString(R.string.loyalty_promotion_format,
                                currencyDisplayFormatting.formatCurrency(cinemaId, (priceWithoutDiscountInCent - newPrice).toLong().coerceAtLeast(0)))
                    }
                }
            }
        }
    }
    return null
}

/**
 * Discount takes priority over recognition. An item with neither yields an empty string, not null.
 */
fun PurchasableConcession.getPromotionText(numberFormatHelper: NumberFormatHelper,
                                           stringResources: StringResources,
                                           currencyDisplayFormatting: CurrencyDisplayFormatter,
                                           cinemaId: String): String? = if (hasDiscount) {
    getBestDiscountText(stringResources, currencyDisplayFormatting, cinemaId)
} else if (hasRecognition) {
    getRecognitionText(numberFormatHelper, stringResources)
} else {
    ""
}

/**
 * Reading index 0 requires a non-empty alternateItems list whenever hasAlternateItems is true.
 */
fun PurchasableConcession.getRecognitionText(numberFormatHelper: NumberFormatHelper,
                                             stringResources: StringResources): String? {
    if (hasAlternateItems) {
        // Find the lowest points cost among the alternate items with recognition
        var lowestRecognitionPointsCost: Double? = if (alternateItems[0].hasRecognition) {
            alternateItems[0].recognitionPointsCost
        } else {
            null
        }
        // The loop revisits index 0, which is harmless. Example: costs [300 with recognition,
        // none, 150 with recognition] leave 150. If no alternate has recognition, the value stays
        // null and the function returns null.
        for (concession in alternateItems) {
            if (concession.hasRecognition && (lowestRecognitionPointsCost == null || lowestRecognitionPointsCost > concession.recognitionPointsCost)) {
                lowestRecognitionPointsCost = concession.recognitionPointsCost
            }
        }
        if (lowestRecognitionPointsCost != null) {
            val pointsText = stringResources.getString(R.string.loyalty_points_format,
                    numberFormatHelper.formatPointsValue(lowestRecognitionPointsCost))
            // The price-tag template is fetched unformatted and then filled with the points text
            // through String.format.
            val priceTagFormat = stringResources.getString(R.string.concession_grid_parent_concession_price_tag)
            return String.format(priceTagFormat, pointsText)
        }
    } else if (hasRecognition) {
        // A zero or negative points cost is shown as a free-quantity message, using 0 when
        // recognitionMaxQuantity is null.
        return if (recognitionPointsCost > 0) {
            stringResources.getString(R.string.loyalty_points_format,
                    numberFormatHelper.formatPointsValue(recognitionPointsCost))
        } else {
            stringResources.getString(R.string.loyalty_free_quantity_format, recognitionMaxQuantity.orZero())
        }
    }
    return null
}

/**
 * Math.round on a Double rounds half up and returns a Long, so 12.5 becomes 13 before narrowing to
 * Int.
 */
private fun mathRound(value: Double): Int = Math.round(value).toInt()

/**
 * Get the price that the modifier can be used at. For example if the modifier can
 * be used for free, it will return the free label
 */
fun ConcessionModifier.getDiscountText(
        stringResources: StringResources,
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String
): String? {
    // let is called without a safe call, so the block runs even when discountAvailable is null. In
    // that case the value is null, which maps to null, as do negative values. 0 maps to the free
    // label, and any positive value to the discount price tag.
    return discountAvailable?.PriceToUseInCents.let {
        when {
            it == null || it < 0 -> null
            it == 0 -> stringResources.getString(R.string.loyalty_recognition_free)
            else -> stringResources.getString(
                    R.string.concession_grid_parent_concession_discount_price_tag,
                    currencyDisplayFormatting.formatCurrency(cinemaId, it))
        }
    }
}

fun ConcessionModifier.formatPriceLabel(
        currencyDisplayFormatting: CurrencyDisplayFormatter,
        cinemaId: String,
        stringResources: StringResources): CharSequence? {
    // A zero retail price means the modifier has no price label at all.
    if (retailPriceInCents == 0) {
        return null
    }
    if (retailPriceInCents == priceInCents) {
        return currencyDisplayFormatting.formatCurrency(cinemaId, priceInCents)
    }
    // The prices differ here, so the discount text is used. It is null when discountAvailable is
    // missing or its price is negative.
    return getDiscountText(stringResources, currencyDisplayFormatting, cinemaId)
}
