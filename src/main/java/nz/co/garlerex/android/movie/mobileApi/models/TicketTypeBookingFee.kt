/*
 * Carries a booking fee's final price and tax, both as nullable cent amounts.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class TicketTypeBookingFee(
    var FinalPriceInCents: Int?,
    var TaxInCents: Int?)
