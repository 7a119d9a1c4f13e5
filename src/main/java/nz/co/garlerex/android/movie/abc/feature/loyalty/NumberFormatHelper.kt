/*
 * Contract for price and loyalty point texts; every method returns display text only.
 */
package nz.co.garlerex.android.movie.abc.feature.loyalty

import java.math.BigDecimal
import nz.co.garlerex.android.movie.abc.models.Cinema

/**
 * Texts for prices and loyalty points.
 */
interface NumberFormatHelper {
    /** The price in the cinema's currency; a parent concession's tag gets the smaller "from" text around it. */
    fun formatPriceLabel(cinema: Cinema, isFree: Boolean, isParentPriceTag: Boolean, priceInCents: BigDecimal): CharSequence

    /** What the points are worth at the rate, as a currency text; null without a positive rate. */
    fun convertCurrencyValue(points: Double, currencyRate: Double?): String?

    /** Points with the decimals the loyalty settings give. */
    fun formatPointsValue(value: Double): String

    /**
     * BigDecimal counterpart of the Double formatPointsValue above, for values already held as
     * BigDecimal.
     */
    fun formatPointsValue(value: BigDecimal): String
}
