/*
 * Holds a deal's discount on one concession as a Serializable value. Its discount type is decoded
 * from the server's integer by fromInt.
 */
package nz.co.garlerex.android.movie.abc.feature.deals.data

import java.io.Serializable

/**
 * A food or drink item of a deal and the discount the deal gives on it; the value is a
 * percentage or an amount in currency units, as the type says.
 */
data class ConcessionDealComponent(
    val discountType: DealGroupTicketComponentDiscountType,
    val discountValue: Double,
    val concessionCode: String
) : Serializable

/**
 * How a deal prices one of its items (the server's discountType number is the value).
 */
enum class DealGroupTicketComponentDiscountType(val value: Int) {
    NONE(0),
    PRICE_REDUCTION(1),
    PERCENTAGE_REDUCTION(2),
    FIXED_PRICE(3),
    ITEM_PRICE_REDUCTION(4);

    companion object {
        /**
         * Searches the five constants in order, and a number that matches none gives null rather
         * than NONE.
         */
        fun fromInt(value: Int): DealGroupTicketComponentDiscountType? = values().firstOrNull { it.value == value }
    }
}
