/*
 * Holds a full price plus optional discounted, teaser, tax and booking fee prices.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketlist

data class PriceBreakdown(
        val fullPrice: Price,
        val discountedPrice: Price? = null,
        val teaserPrice: Price? = null,
        val tax: Price? = null,
        val bookingFee: Price? = null
)
