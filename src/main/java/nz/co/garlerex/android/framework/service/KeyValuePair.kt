package nz.co.garlerex.android.framework.service

import com.google.gson.annotations.SerializedName

/**
 * A named parameter handed to a payment provider or connector.
 */
data class KeyValuePair(
    @SerializedName("Key") val key: String,
    @SerializedName("Value") val value: String?
)
