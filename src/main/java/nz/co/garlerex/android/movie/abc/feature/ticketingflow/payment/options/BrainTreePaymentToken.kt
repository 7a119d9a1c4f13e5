/*
 * Holds the data posted to the server after a Braintree payment, with Gson writing each property
 * under the snake_case key in its annotation.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.payment.options

import com.google.gson.annotations.SerializedName

/**
 * Only nonce is non-null; the view model gives null custom fields when none were generated.
 */
data class BrainTreePaymentToken(
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("customer_first_name")
    val customerFirstName: String?,
    @SerializedName("customer_last_name")
    val customerLastName: String?,
    @SerializedName("customer_email")
    val customerEmail: String?,
    @SerializedName("member_id")
    val memberId: String?,
    @SerializedName("custom_fields")
    val customFields: Map<String, String>?,
    @SerializedName("device_data")
    val deviceData: String?
)
