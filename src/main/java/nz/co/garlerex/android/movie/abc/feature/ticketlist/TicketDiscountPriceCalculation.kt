package nz.co.garlerex.android.movie.abc.feature.ticketlist

/**
 * Calculation object for a discount to be applied on a TicketType
 *  - When only [specialPriceInCents] is passed, it is used as the discounted price
 *  - When only [priceOffInCents] is passed, it is substracted from the original price of TicketType
 *  - When only [percentageOff] is passed, it is used to calculate [priceOffInCents],
 *    which is substracted from the original price of TicketType
 *  - When only [amountSavedInCents] is passed, it is calculated from one of the above
 *    and can be substracted from the original price.
 *
 * [amountSavedInCents] can be directly available through the movie offer (as in [ThirdPartyMovieOffer])
 */
data class TicketDiscountPriceCalculation(
    val discountType: TicketSavingsType,
    val specialPriceInCents: Int? = null,
    val priceOffInCents: Int? = null,
    val percentageOff: Double? = null,
    val amountSavedInCents: Int? = null
)
