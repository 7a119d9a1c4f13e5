/*
 * Models a ticket discount: its code, price in cents, loyalty balance type, points cost and
 * redemption limits, plus an optional price calculation.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

import nz.co.garlerex.android.movie.abc.utils.orMax

data class ItemDiscount(
    val description: String? = null,
    val code: String,
    val priceToUseInCents: Int = 0,
    val isDefaultBalanceType: Boolean = false,
    val loyaltyBalanceTypeId: String? = null,
    val loyaltyPointsCost: Double = 0.0,
    val isLoyaltyOnly: Boolean = false,
    val loyaltyHasUnlimitedRedemptions: Boolean = false,
    val maxAvailable: Int? = null,
    val priceCalculation: TicketDiscountPriceCalculation? = null
) {
    /**
     * True only when the points cost is exactly zero, redemptions are unlimited and orMax of
     * maxAvailable reaches ticketQuantity; e.g. maxAvailable 4 passes for 3 tickets but not for 5.
     */
    fun isUnlimitedDiscount(ticketQuantity: Int) = loyaltyPointsCost == 0.0 &&
        loyaltyHasUnlimitedRedemptions && maxAvailable.orMax() >= ticketQuantity
}
