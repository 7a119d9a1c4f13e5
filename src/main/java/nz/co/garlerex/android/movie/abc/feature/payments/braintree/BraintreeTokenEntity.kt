/*
 * Holds the payment-token response that Gson fills from upper-case JSON keys, and turns its
 * custom-fields JSON text into a string map.
 */
package nz.co.garlerex.android.movie.abc.feature.payments.braintree

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class BraintreeTokenEntity(
    @SerializedName("3DS_ENABLED") val isThreeDSecureEnabled: Boolean?,
    @SerializedName("CARD_ENABLED") val isCardEnabled: Boolean?,
    @SerializedName("CLIENT_TOKEN") val clientToken: String?,
    @SerializedName("CUSTOM_FIELDS") val customFields: String?,
    @SerializedName("3DS_VERSION") val threeDSecureVersion: String?
) {

    fun getCustomFieldsMap(): Map<String, String> {
        val gson = Gson()
        // A null customFields or a null parse falls back to an empty HashMap; the as? cast checks
        // only that the result is a Map, and malformed JSON is not caught here.
        return customFields?.let { gson.fromJson(it, MutableMap::class.java) }?.let {
            it as? Map<String, String>
        } ?: HashMap()
    }
}
