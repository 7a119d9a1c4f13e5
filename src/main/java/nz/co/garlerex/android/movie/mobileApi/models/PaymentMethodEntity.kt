/*
 * Describes one payment method, and Gson maps each JSON key named in @SerializedName to its
 * nullable field.
 */
package nz.co.garlerex.android.movie.mobileApi.models

import com.google.gson.annotations.SerializedName

data class PaymentMethodEntity(
        @SerializedName("id") val id: Int?,
        @SerializedName("displayName") val displayName: String?,
        @SerializedName("cardType") val cardType: String?,
        @SerializedName("paymentTypeString") val paymentTypeString: String?
)
