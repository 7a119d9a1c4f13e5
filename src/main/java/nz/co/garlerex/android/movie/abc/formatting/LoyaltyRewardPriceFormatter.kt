/*
 * Builds a loyalty reward's price text from a money part and a points part. Each part is formatted
 * separately and then joined by a string resource. With neither part the free text is used. Money
 * goes through CurrencyDisplayFormatter with no cinema, so the symbol comes from the payment
 * settings.
 */
package nz.co.garlerex.android.movie.abc.formatting

import com.google.inject.Inject
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.application.StringResources
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyPointsValue
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardPrice
import nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardPriceType
import kotlin.math.roundToLong

/**
 * Describes a loyalty reward's price, e.g. "$5.00 + 100 points", "25% off" or "Free".
 */
class LoyaltyRewardPriceFormatter @Inject constructor(
    private val stringResources: StringResources,
    private val currencyDisplayFormatter: CurrencyDisplayFormatter
) {

    /**
     * [loyaltyPriceType], when given, replaces the price's own type.
     */
    fun toStringValue(loyaltyPriceValue: LoyaltyRewardPrice, loyaltyPriceType: LoyaltyRewardPriceType?): String? {
        // Null points leave only the money part to show.
        val points = loyaltyPriceValue.points?.let { formatPoints(it) }
        // NoPrice gives no money part, so the result is only the points or the free text.
        val price = when (val type = loyaltyPriceType ?: loyaltyPriceValue.priceType) {
            is LoyaltyRewardPriceType.NoPrice -> null
            is LoyaltyRewardPriceType.SetPrice -> formatMoney(type.price)
            is LoyaltyRewardPriceType.DollarOff ->
                stringResources.getString(R.string.loyalty_reward_price_amount_off, formatMoney(type.dollarOff))
            is LoyaltyRewardPriceType.PercentageOff ->
                stringResources.getString(R.string.loyalty_reward_price_percentage_off, type.percent)
        }
        // For example, a set price of 5.0 with 100 points takes the first branch and joins both
        // parts with the with-points resource.
        return when {
            price != null && points != null -> stringResources.getString(R.string.loyalty_reward_price_with_points, price, points)
            price != null -> price
            points != null -> points
            else -> stringResources.getString(R.string.loyalty_reward_price_free)
        }
    }

    /**
     * The amount is rounded rather than truncated, because 0.29 * 100 is 28.999999999999996 as a
     * double. Rounding turns it into 29 cents.
     */
    private fun formatMoney(amount: Double): String =
        currencyDisplayFormatter.formatCurrencyForCinema(null, (amount * 100).roundToLong())

    /**
     * Uses a grouping separator and fractionDigits decimals in the default locale. For example,
     * 1234.5 with 0 digits gives "1,235" in an English locale.
     */
    private fun formatPoints(points: LoyaltyPointsValue): String =
        stringResources.getString(
            R.string.loyalty_reward_price_points,
            String.format("%,." + points.fractionDigits + "f", points.value)
        )
}
