/*
 * Describes a price calculation with a required integer type and optional cent amounts and
 * percentage.
 */
package nz.co.garlerex.android.movie.mobileApi.models

data class PriceCalculationApiEntity(
        val type: Int,
        val specialPriceInCents: Int?,
        val priceOffInCents: Int?,
        val percentageOff: Double?,
        val amountSavedInCents: Int?)
