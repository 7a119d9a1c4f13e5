/*
 * Models one ticket type: its price breakdown, loyalty redemption details, visibility flags and
 * display order, with an optional attached ItemDiscount and the amount saved in cents.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class NewTicketType constructor(
    val ticketTypeCode: String,
    val description: String,
    val longDescription: String? = null,
    val quantityAvailable: Int? = null,
    val isThirdPartyTicket: Boolean = false,
    val breakdown: PriceBreakdown,
    val barcode: String? = null,
    val loyaltyRecognitionId: String? = null,
    val loyaltyBalanceTypeId: String? = null,
    val loyaltyPointsCost: Double? = 0.0,
    val isDefaultLoyaltyBalanceType: Boolean = false,
    val isRedemptionTicket: Boolean = false,
    val showToNonMember: Boolean = false,
    val isSubscriptionTicket: Boolean = false,
    val displaySequence: Int,
    val discount: ItemDiscount?,
    val loyaltyPriceCalculation: TicketLoyaltyPriceCalculation?,
    val savedInCents: Int?
){
    /**
     * Joins the ticket code, loyalty recognition id and discount code, with null parts left empty;
     * e.g. ADULT, null and STU10 give ADULTSTU10, so one code paired with different discounts gets
     * distinct ids.
     */
    fun getUniqueTicketTypeId(): String =
        "$ticketTypeCode${loyaltyRecognitionId ?: ""}${discount?.code ?: ""}"
}
