/*
 * Booking fee amounts in cents plus an integer booking status.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderBookingFeeV2Entity(
        val finalPriceInCents: Int,
        val taxInCents: Int,
        val bookingStatus: Int
)
