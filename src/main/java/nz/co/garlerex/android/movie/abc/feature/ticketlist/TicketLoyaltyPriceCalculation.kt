/*
 * Carries one loyalty saving as a TicketSavingsType plus optional special price, cents-off,
 * percentage-off and amount-saved values, each null unless given.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class TicketLoyaltyPriceCalculation(val type: TicketSavingsType,
                                         val specialPriceInCents: Int? = null,
                                         val priceOffInCents: Int? = null,
                                         val percentageOff: Double? = null,
                                         val amountSavedInCents: Int? = null)
