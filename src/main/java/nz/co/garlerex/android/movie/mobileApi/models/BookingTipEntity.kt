/*
 * Holds a booking tip and its tax, both optional cent amounts read from JSON keys of the same
 * names.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class BookingTipEntity(
        @SerializedName("amountInCents")
        val amountInCents: Int?,
        @SerializedName("taxAmountInCents")
        val taxAmountInCents: Int?)
