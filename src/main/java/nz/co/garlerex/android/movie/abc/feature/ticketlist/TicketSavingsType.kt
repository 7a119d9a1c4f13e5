/*
 * Maps integer discount codes to saving types; fromInt falls back to SPECIAL_PRICE for any unknown
 * code.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

enum class TicketSavingsType(val discountType: Int) {
    SPECIAL_PRICE(0),
    PRICE_CENTS_OFF(1),
    PERCENTAGE_OFF(2);

    companion object {
        fun fromInt(type: Int) = values().associateBy { it.discountType }[type] ?: SPECIAL_PRICE
    }
}
